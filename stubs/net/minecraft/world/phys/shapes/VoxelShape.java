// Stand-in for the host's net.minecraft.world.phys.shapes.VoxelShape: a union of boxes (in block-local 0..1 units).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public abstract class VoxelShape {
    public abstract List<AABB> toAabbs();

    public boolean isEmpty() { return toAabbs().isEmpty(); }

    /** The bounding box of all parts (throws when empty, as the host does). */
    public AABB bounds() {
        List<AABB> boxes = toAabbs();
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB a : boxes) b = b.minmax(a);
        return b;
    }

    public double min(net.minecraft.core.Direction.Axis axis) {
        return isEmpty() ? Double.POSITIVE_INFINITY : switch (axis) { case X -> bounds().minX; case Y -> bounds().minY; case Z -> bounds().minZ; };
    }

    public double max(net.minecraft.core.Direction.Axis axis) {
        return isEmpty() ? Double.NEGATIVE_INFINITY : switch (axis) { case X -> bounds().maxX; case Y -> bounds().maxY; case Z -> bounds().maxZ; };
    }

    /**
     * The game's VoxelShape keeps identity equality; this stub calls two shapes equal when their
     * box lists match in order.
     */
    @Override public boolean equals(Object o) { return o instanceof VoxelShape s && toAabbs().equals(s.toAabbs()); }
    @Override public int hashCode() { return toAabbs().hashCode(); }
    @Override public String toString() { return "VoxelShape" + toAabbs(); }
}
