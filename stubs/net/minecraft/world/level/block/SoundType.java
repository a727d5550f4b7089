// Stand-in for Minecraft 1.20.1's SoundType (the host, which can't be had here): block sounds.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record SoundType(SoundEvent m_56777_) {
    public static final SoundType STONE = of("stone"), WOOD = of("wood"), GRAVEL = of("gravel"), GRASS = of("grass"), GLASS = of("glass"), WOOL = of("wool");
    private static SoundType of(String material) { return new SoundType(new SoundEvent(new ResourceLocation("block." + material + ".place"))); }
    /** getPlaceSound */ public SoundEvent m_56777_() { return m_56777_; }
}
