// Stand-in for the host's net.minecraft.util.Mth: only what the mod calls, not the real thing.
package net.minecraft.util;


public class Mth {
    public static double clamp(double a0, double a1, double a2) { return 0d; }
}
