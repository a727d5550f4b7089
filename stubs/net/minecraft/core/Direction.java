// Stand-in for Minecraft 1.20.1's Direction (the host, which can't be had here): the six faces.
package net.minecraft.core;

import org.jetbrains.annotations.Nullable;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);
    private final int x, y, z;
    Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    /** getAxis */ public Axis m_122434_() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }
    /** getNearest: the direction whose step has the largest dot product with the vector (NORTH for zero) */
    public static Direction m_122366_(double x, double y, double z) {
        Direction best = NORTH;
        for (Direction d : values())
            if (x * d.x + y * d.y + z * d.z > x * best.x + y * best.y + z * best.z) best = d;
        return best;
    }
    /** fromDelta: null unless a unit step */
    public static @Nullable Direction m_122378_(int dx, int dy, int dz) {
        for (Direction d : values()) if (d.x == dx && d.y == dy && d.z == dz) return d;
        return null;
    }
    public enum Axis { X, Y, Z }
}
