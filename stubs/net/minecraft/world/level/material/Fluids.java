// Stand-in for the host's net.minecraft.world.level.material.Fluids: only what the mod calls, not the real thing.
package net.minecraft.world.level.material;


public class Fluids {
    public static final FlowingFluid WATER = null;
    public static final Fluid EMPTY = null;
}
