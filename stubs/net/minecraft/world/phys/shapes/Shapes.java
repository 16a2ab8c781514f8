// Stand-in for the host's net.minecraft.world.phys.shapes.Shapes: shape factories and joins (kept as box lists).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public class Shapes {
    private static final VoxelShape EMPTY = of(List.of());
    private static final VoxelShape BLOCK = of(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private static VoxelShape of(List<AABB> boxes) {
        List<AABB> copy = List.copyOf(boxes);
        return new VoxelShape() {
            @Override public List<AABB> toAabbs() { return copy; }
        };
    }

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }
    public static VoxelShape create(AABB box) { return of(List.of(box)); }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 > x2 || y1 > y2 || z1 > z2) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        // The game's Shapes treats a box thinner than 1.0E-7 on any axis as empty; this stub does
        // so only at exactly zero thickness.
        return x1 == x2 || y1 == y2 || z1 == z2 ? EMPTY : of(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    /** Only OR is supported: the union keeps every box of both shapes. */
    public static VoxelShape joinUnoptimized(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op != BooleanOp.OR) throw new UnsupportedOperationException("Stand-in supports only BooleanOp.OR");
        List<AABB> boxes = new ArrayList<>(a.toAabbs());
        boxes.addAll(b.toAabbs());
        return of(boxes);
    }

    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) { return joinUnoptimized(a, b, op); }
}
