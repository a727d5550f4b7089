// Stand-in for Minecraft 1.20.1's SoundEvents (the host, which can't be had here): the mod's sounds.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** The mod's six sounds: hologram placed, copy made, teleport, editor removal, build complete, worker assigned. */
    public static final SoundEvent f_11669_ = of("block.amethyst_block.chime"), f_11713_ = of("ui.cartography_table.take_result"),
            f_11852_ = of("entity.enderman.teleport"), f_12019_ = of("block.glass.break"), f_12275_ = of("entity.player.levelup"),
            f_12509_ = of("entity.villager.yes");
    private static SoundEvent of(String id) { return new SoundEvent(new ResourceLocation(id)); }
}
