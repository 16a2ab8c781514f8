// Stand-in for the host's net.neoforged.neoforge.fluids.capability.IFluidHandler: only what the mod calls, not the real thing.
package net.neoforged.neoforge.fluids.capability;

import net.neoforged.neoforge.fluids.FluidStack;

public interface IFluidHandler {
    default FluidStack drain(FluidStack a0, IFluidHandler.FluidAction a1) { return null; }
    default FluidStack drain(int a0, IFluidHandler.FluidAction a1) { return null; }
    default FluidStack getFluidInTank(int a0) { return null; }
    default boolean isFluidValid(int a0, FluidStack a1) { return false; }
    default int fill(FluidStack a0, IFluidHandler.FluidAction a1) { return 0; }
    default int getTankCapacity(int a0) { return 0; }
    default int getTanks() { return 0; }

    public enum FluidAction {
        EXECUTE, SIMULATE;
    }
}
