// Stand-in for the host's net.minecraft.world.level.material.Fluid: a fluid type; its id comes from BuiltInRegistries.FLUID.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    protected Fluid() {}

    /** The loader's fluid type (null for the stand-in's vanilla fluids; BaseFlowingFluid gives its own). */
    public FluidType getFluidType() { return null; }

    @Override public String toString() {
        return "Fluid{" + BuiltInRegistries.FLUID.getResourceKey(this).map(k -> k.location().toString()).orElse(getClass().getSimpleName()) + "}";
    }
}
