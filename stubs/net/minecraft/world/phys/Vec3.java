// Stand-in for the host's net.minecraft.world.phys.Vec3: only what the mod calls, not the real thing.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

public class Vec3 {
    public double x;
    public double y;
    public double z;
    public Vec3 subtract(Vec3 a0) { return null; }
    public static Vec3 atCenterOf(Vec3i a0) { return null; }
    public static Vec3 atLowerCornerOf(Vec3i a0) { return null; }
}
