// Stand-in of the host: a seeded random source (see README).
package net.minecraft.util;

public final class RandomSource {
    private final long seed;

    private RandomSource(long seed) { this.seed = seed; }

    public static RandomSource m_216335_(long seed) { return new RandomSource(seed); }
}
