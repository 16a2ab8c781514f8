// Stand-in for the host's net.neoforged.neoforge.fluids.capability.templates.FluidTank: only what the mod calls, not the real thing.
package net.neoforged.neoforge.fluids.capability.templates;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.fluids.FluidStack;
import net.minecraft.core.HolderLookup;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidTank implements IFluidHandler {
    public FluidTank(int a0) {}
    protected FluidTank() {}
    public CompoundTag writeToNBT(HolderLookup.Provider a0, CompoundTag a1) { return null; }
    public FluidStack drain(int a0, IFluidHandler.FluidAction a1) { return null; }
    public FluidStack getFluid() { return null; }
    public FluidTank readFromNBT(HolderLookup.Provider a0, CompoundTag a1) { return null; }
    public boolean isEmpty() { return false; }
    public boolean isFluidValid(FluidStack a0) { return false; }
    public int fill(FluidStack a0, IFluidHandler.FluidAction a1) { return 0; }
    public int getCapacity() { return 0; }
    public int getFluidAmount() { return 0; }
    protected void onContentsChanged() {}
}
