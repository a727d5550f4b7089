// Stand-in for Minecraft 1.20.1's Vec3i (the host, which can't be had here): int coordinates.
package net.minecraft.core;

import java.util.Objects;

public class Vec3i {
    int x, y, z;
    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    /** getX */ public int m_123341_() { return x; }
    /** getY */ public int m_123342_() { return y; }
    /** getZ */ public int m_123343_() { return z; }
    /** distSqr */ public double m_123331_(Vec3i o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }
    public boolean equals(Object o) { return o instanceof Vec3i v && x == v.x && y == v.y && z == v.z; }
    public int hashCode() { return Objects.hash(x, y, z); }
    public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
