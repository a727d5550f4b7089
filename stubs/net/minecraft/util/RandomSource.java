// Stand-in for Minecraft 1.20.1's RandomSource (the host, which can't be had here): seeded random.
package net.minecraft.util;

import java.util.SplittableRandom;

public class RandomSource {
    private final SplittableRandom random;
    private RandomSource(long seed) { random = new SplittableRandom(seed); }
    public static RandomSource create(long seed) { return new RandomSource(seed); }
    /** nextDouble */ public double m_188500_() { return random.nextDouble(); }
}
