/*
 * Defines the Builder's copy limits and teleport switch inside a "builder" section, then builds
 * SPEC from those definitions.
 */
package com.welnomex;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Limits and switches for the Builder.
 */
public class Config {

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.IntValue MAX_COPY_SIZE;
    public static final ForgeConfigSpec.IntValue MAX_COPY_VOLUME;
    public static final ForgeConfigSpec.BooleanValue ALLOW_TELEPORT;

    static {
        BUILDER.push("builder");
        MAX_COPY_SIZE = BUILDER.comment("Maximum width, height and depth of an area the Builder can copy")
                .defineInRange("maxCopySize", 64, 1, 256);
        // The default of 32,768 is 32 cubed, which is below the 262,144 positions of a 64-wide
        // cube.
        MAX_COPY_VOLUME = BUILDER.comment("Maximum number of positions (width x height x depth) in one copy")
                .defineInRange("maxCopyVolume", 32_768, 1, 1_000_000);
        ALLOW_TELEPORT = BUILDER.comment("Allow teleporting to your holograms from the Builder menu")
                .define("allowTeleport", true);
        BUILDER.pop();
    }

    /**
     * This is declared after the static block so that, by textual initializer order, build() runs
     * only once all three values are defined.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();
}
