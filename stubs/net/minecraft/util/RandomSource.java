// Stand-in for the host's net.minecraft.util.RandomSource: a seedable random source (java.util.Random underneath).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return create(System.nanoTime()); }
    static RandomSource create(long seed) { return new Simple(seed); }

    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    default int nextInt(int min, int maxExclusive) {
        if (min >= maxExclusive) throw new IllegalArgumentException("bound - origin is non positive");
        return min + nextInt(maxExclusive - min);
    }

    /**
     * java.util.Random accepts calls from several threads, whereas the host's seeded source throws
     * when two threads use it at once.
     */
    final class Simple implements RandomSource {
        private final Random random;

        Simple(long seed) { this.random = new Random(seed); }

        public void setSeed(long seed) { random.setSeed(seed); }
        public int nextInt() { return random.nextInt(); }
        public int nextInt(int bound) { return random.nextInt(bound); }
        public long nextLong() { return random.nextLong(); }
        public boolean nextBoolean() { return random.nextBoolean(); }
        public float nextFloat() { return random.nextFloat(); }
        public double nextDouble() { return random.nextDouble(); }
        public double nextGaussian() { return random.nextGaussian(); }
    }
}
