// Stand-in for Forge's ForgeRegistries (the host, which can't be had here): the game's registries mods add to.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    /**
     * Forge's ITEMS is an IForgeRegistry instead.
     */
    public static final Registry<Item> ITEMS = BuiltInRegistries.f_257033_;
    private ForgeRegistries() {}
}
