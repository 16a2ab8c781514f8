// Stand-in for the host's net.minecraft.world.phys.shapes.CollisionContext: only what the mod calls, not the real thing.
package net.minecraft.world.phys.shapes;


public interface CollisionContext {
}
