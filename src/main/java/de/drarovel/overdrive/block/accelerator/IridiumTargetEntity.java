/*
 * Block entity for the accelerator's iridium target: a passive tank of up to 100,000 units that
 * accepts only the liquid iridium source fluid. Every content change marks the entity dirty and
 * sends a block update, so clients receive the full tank through the update tag and packet. The
 * tank is saved under the "fluid" key. Ticking does nothing.
 */
package de.drarovel.overdrive.block.accelerator;

import de.drarovel.overdrive.fluid.ODFluids;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/** Block-Entity für den Iridium-Target-Block im Beschleuniger mit internem Fluid-Tank. */
public class IridiumTargetEntity extends BlockEntity {

    /**
     * Both the tank size and the most fill can ever accept.
     */
    public static final int TANK_CAPACITY = 100_000;

    /**
     * An anonymous subclass, so the tank can reach the entity's level, position and setChanged.
     */
    private final FluidTank tank = new FluidTank(TANK_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            // Marks the chunk for saving after every fill or drain that changes the contents.
            setChanged();
            // The level is null before the entity is placed in a world, for example while loading.
            // In that case the client sync is skipped.
            if (level != null) {
                // Flag 3 notifies neighbours and sends the change to clients, which then receive
                // getUpdatePacket and the update tag.
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }

        @Override
        public boolean isFluidValid(FluidStack stack) {
            // Any other fluid, and any empty stack, is rejected, so fill returns 0 for it.
            return !stack.isEmpty() && stack.is(ODFluids.LIQUID_IRIDIUM_SOURCE.get());
        }
    };

    /**
     * Erstellt eine neue Entität.
     *
     * @param pos   Position in der Welt.
     * @param state Block-Zustand.
     */
    public IridiumTargetEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.IRIDIUM_TARGET.get(), pos, state);
    }

    /**
     * Kept so a ticker can call it. The tank changes only through fill, drain or direct tank
     * access.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, IridiumTargetEntity be) {
        // Iridium-Target ist passiver Fluid-Tank; kein Tick-spezifisches Verhalten.
    }

    /**
     * Returns the live tank, not a copy. Changes made through it still run onContentsChanged.
     */
    public FluidTank getTank() {
        return tank;
    }

    /** Füllt den Tank mit Flüssigiridium. */
    public int fill(FluidStack stack, IFluidHandler.FluidAction action) {
        // Returns the amount accepted. With SIMULATE nothing changes and no update is sent.
        return tank.fill(stack, action);
    }

    /** Entnimmt Flüssigiridium aus dem Tank. */
    public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
        // Returns the removed stack, which is empty if the tank is empty or maxDrain is 0.
        return tank.drain(maxDrain, action);
    }

    /** Prüft, ob der Tank Flüssigiridium enthält. */
    public boolean hasValidBlock() {
        // Even 1 unit of liquid iridium counts as valid. The tank's fluid is checked, not the
        // world block.
        return !tank.isEmpty() && tank.getFluid().is(ODFluids.LIQUID_IRIDIUM_SOURCE.get());
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("fluid", tank.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Without the key, the tank keeps its current contents, which for a new entity is empty.
        if (tag.contains("fluid")) {
            tank.readFromNBT(registries, tag.getCompound("fluid"));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The whole saved state, including the tank, goes to the client. That lets client-side
        // code see the fluid.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
