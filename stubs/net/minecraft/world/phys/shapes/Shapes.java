// Stand-in for the host's net.minecraft.world.phys.shapes.Shapes: only what the mod calls, not the real thing.
package net.minecraft.world.phys.shapes;


public class Shapes {
    public static VoxelShape box(double a0, double a1, double a2, double a3, double a4, double a5) { return null; }
    public static VoxelShape joinUnoptimized(VoxelShape a0, VoxelShape a1, BooleanOp a2) { return null; }
}
