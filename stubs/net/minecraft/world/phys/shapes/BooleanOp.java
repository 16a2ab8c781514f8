// Stand-in for the host's net.minecraft.world.phys.shapes.BooleanOp: only what the mod calls, not the real thing.
package net.minecraft.world.phys.shapes;


public interface BooleanOp {
    static final BooleanOp OR = null;
}
