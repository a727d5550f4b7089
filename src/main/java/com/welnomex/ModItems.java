/*
 * Registers the Builder and Marker items into the item registry under the "builderholograms"
 * namespace through one deferred register.
 */
package com.welnomex;

import com.welnomex.builder.BuilderItem;
import com.welnomex.builder.MarkerItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "builderholograms");

    /**
     * The supplier defers construction until registration fires, and get() on the RegistryObject
     * only works after that.
     */
    public static final RegistryObject<Item> BUILDER =
            ITEMS.register("builder", () -> new BuilderItem(new Item.Properties().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> MARKER =
            ITEMS.register("marker", () -> new MarkerItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /**
     * This is a static holder only.
     */
    private ModItems() {}
}
