// Stand-in for the host's net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions: only what the mod calls, not the real thing.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

/** Client-side looks of a fluid type: textures and tint. */
public interface IClientFluidTypeExtensions {
    /** Answer for fluid types nobody registered extensions for. */
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {};

    default ResourceLocation getFlowingTexture() { return null; }
    default ResourceLocation getStillTexture() { return null; }
    default ResourceLocation getStillTexture(FluidStack stack) { return getStillTexture(); }
    default int getTintColor() { return 0xFFFFFFFF; }
    default int getTintColor(FluidStack stack) { return getTintColor(); }

    static IClientFluidTypeExtensions of(FluidType type) {
        return RegisterClientExtensionsEvent.FLUID_TYPES.getOrDefault(type, DEFAULT);
    }

    static IClientFluidTypeExtensions of(Fluid fluid) { return of(fluid.getFluidType()); }
}
