/*
 * Presents two FluidTanks as one IFluidHandler. Tank index 0 reads the input tank and every other
 * index reads the output tank. Fills go only into input, and both drain methods take only from
 * output, so callers can insert into one tank and extract from the other.
 */
package de.drarovel.overdrive.fluid;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;

public class InOutFluidHandler implements IFluidHandler {
    private final FluidTank input;
    private final FluidTank output;

    public InOutFluidHandler(FluidTank input, FluidTank output) {
        this.input = input;
        this.output = output;
    }

    @Override
    public int getTanks() {
        return 2;
    }

    @Override
    public @NotNull FluidStack getFluidInTank(int tank) {
        // Any index other than 0, such as 1, 5 or -1, falls through to the output tank; the
        // capacity and validity checks below use the same mapping.
        return tank == 0 ? input.getFluid() : output.getFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        return tank == 0 ? input.getCapacity() : output.getCapacity();
    }

    @Override
    public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
        return tank == 0 ? input.isFluidValid(stack) : output.isFluidValid(stack);
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        return input.fill(resource, action);
    }

    @Override
    public @NotNull FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) return FluidStack.EMPTY;
        FluidStack contained = output.getFluid();
        // Only the fluid is compared. If output holds 1000 mB of steam and 300 mB of steam is
        // requested, min(300, 1000) drains 300. A request for any other fluid, or an empty output,
        // returns EMPTY without touching the tank.
        if (contained.isEmpty() || !contained.is(resource.getFluid())) return FluidStack.EMPTY;
        return output.drain(Math.min(resource.getAmount(), contained.getAmount()), action);
    }

    @Override
    public @NotNull FluidStack drain(int maxDrain, FluidAction action) {
        return output.drain(maxDrain, action);
    }
}
