// Stand-in for the host's net.neoforged.neoforge.capabilities.Capabilities: only what the mod calls, not the real thing.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

public class Capabilities {

    public static class EnergyStorage {
        public static final BlockCapability<IEnergyStorage, Direction> BLOCK = null;
    }

    public static class FluidHandler {
        public static final BlockCapability<IFluidHandler, Direction> BLOCK = null;
    }

    public static class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK = null;
    }
}
