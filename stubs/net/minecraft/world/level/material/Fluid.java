// Stand-in for the host's net.minecraft.world.level.material.Fluid: only what the mod calls, not the real thing.
package net.minecraft.world.level.material;


public abstract class Fluid {
}
