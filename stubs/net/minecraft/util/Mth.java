// Stand-in for Minecraft 1.20.1's Mth (the host, which can't be had here): math.
package net.minecraft.util;

public final class Mth {
    /** clamp */ public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    /** atan2 */ public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
}
