// Stand-in for the host's net.minecraft.world.phys.shapes.CollisionContext: who asks for a shape (no entity in the stand-in).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    static CollisionContext empty() { return EMPTY; }
}
