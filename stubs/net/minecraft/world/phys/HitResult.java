// Stand-in for the host's net.minecraft.world.phys.HitResult: only what the mod calls, not the real thing.
package net.minecraft.world.phys;


public abstract class HitResult {
}
