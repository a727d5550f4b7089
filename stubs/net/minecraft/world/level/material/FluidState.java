// Stand-in for Minecraft 1.20.1's FluidState (the host, which can't be had here): a fluid.
package net.minecraft.world.level.material;

public enum FluidState {
    EMPTY, WATER;
    /** isEmpty */ public boolean m_76178_() { return this == EMPTY; }
}
