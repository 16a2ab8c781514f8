// Stand-in for the host's net.minecraft.core.Direction: only what the mod calls, not the real thing.
package net.minecraft.core;

import com.mojang.math.Axis;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN, EAST, NORTH, SOUTH, UP, WEST;
    public Direction getClockWise() { return null; }
    public Direction getCounterClockWise() { return null; }
    public Direction getOpposite() { return null; }
    public Direction.Axis getAxis() { return null; }
    public String getName() { return null; }
    public Vec3i getNormal() { return null; }
    public int getStepX() { return 0; }
    public int getStepZ() { return 0; }
    public static Direction byName(String a0) { return null; }

    public enum Axis implements StringRepresentable {
        X, Y;
        public boolean isHorizontal() { return false; }
    }
}
