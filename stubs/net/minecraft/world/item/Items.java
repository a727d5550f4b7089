// Stand-in for Minecraft 1.20.1's Items (the host, which can't be had here): vanilla items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    /** AIR */ public static final Item f_41852_ = get("air");
    /** BARRIER */ public static final Item f_42127_ = get("barrier");
    /** EMERALD */ public static final Item f_42616_ = get("emerald");
    private static Item get(String id) { return BuiltInRegistries.f_257033_.get(new ResourceLocation(id)); }
    /** Registers the vanilla blocks and items: loading this class does it, through BuiltInRegistries. */
    public static void bootstrap() { }
}
