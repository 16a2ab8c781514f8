// Stand-in for the host's net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions: only what the mod calls, not the real thing.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.minecraft.resources.ResourceLocation;

public interface IClientFluidTypeExtensions {
    default ResourceLocation getFlowingTexture() { return null; }
    default ResourceLocation getStillTexture() { return null; }
    default ResourceLocation getStillTexture(FluidStack a0) { return null; }
    default int getTintColor() { return 0; }
    default int getTintColor(FluidStack a0) { return 0; }
    static IClientFluidTypeExtensions of(Fluid a0) { return null; }
}
