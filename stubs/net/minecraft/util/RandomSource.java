// Stand-in for the host's net.minecraft.util.RandomSource: only what the mod calls, not the real thing.
package net.minecraft.util;


public interface RandomSource {
    default double nextDouble() { return 0d; }
    default double nextGaussian() { return 0d; }
    default float nextFloat() { return 0f; }
    default int nextInt(int a0) { return 0; }
}
