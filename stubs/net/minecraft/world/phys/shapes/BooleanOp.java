// Stand-in for the host's net.minecraft.world.phys.shapes.BooleanOp: how two shapes combine, cell by cell.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp OR = (a, b) -> a || b;
    BooleanOp AND = (a, b) -> a && b;
    BooleanOp ONLY_FIRST = (a, b) -> a && !b;

    boolean apply(boolean a, boolean b);
}
