// Stand-in for the host's net.minecraft.world.phys.AABB: only what the mod calls, not the real thing.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
    public AABB(BlockPos a0) {}
    protected AABB() {}
    public AABB inflate(double a0) { return null; }
    public AABB inflate(double a0, double a1, double a2) { return null; }
}
