// Stand-in for Minecraft 1.20.1's VoxelShape (the host, which can't be had here): cube or nothing.
package net.minecraft.world.phys.shapes;

public enum VoxelShape {
    EMPTY, BLOCK;
    /** isEmpty */ public boolean m_83281_() { return this == EMPTY; }
}
