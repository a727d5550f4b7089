// Stand-in for Minecraft 1.20.1's Blocks (the host, which can't be had here): vanilla blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    /** AIR */ public static final Block f_50016_ = get("air");
    /** STRUCTURE_VOID */ public static final Block f_50454_ = get("structure_void");
    private static Block get(String id) { return BuiltInRegistries.f_256975_.get(new ResourceLocation(id)); }
    /** Registers the vanilla blocks and items: loading this class does it, through BuiltInRegistries. */
    public static void bootstrap() { }
}
