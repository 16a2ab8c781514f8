/*
 * Turns filled antimatter cells into stored antimatter. On each server tick, processCell empties
 * one cell from slot 0 into a single-type tank and puts an empty cell into slot 1. Other parts of
 * the structure read and drain the tank through hasAntiprotonFluid, hasPositronFluid and
 * consumeFluid. The tank and both item slots are saved and sent to clients in full through the
 * update tag.
 */
package de.drarovel.overdrive.block.annihilation;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.AntimatterTank;
import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.item.AntimatterCellItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class CellDockingPortEntity extends BlockEntity {

    /**
     * A single tank slot, index 0, holding one antimatter type at a time, up to 2,000,000.
     */
    private final AntimatterTank tank = new AntimatterTank(2_000_000);

    /**
     * Slot 0 takes filled cells and slot 1 holds the empty-cell output; every change marks the
     * entity dirty and resyncs it to clients.
     */
    private final ItemStackHandler items = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only slot 0 accepts items, and only antimatter cells; slot 1 fails this check, so it
            // is filled only by processCell through setStackInSlot.
            return slot == 0 && stack.getItem() instanceof AntimatterCellItem;
        }
    };

    public CellDockingPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ANNIHILATION_CELL_PORT.get(), pos, state);
    }

    // --- Accessors ---------------------------------------------------------------

    public AntimatterTank getTank() {
        return tank;
    }

    public ItemStackHandler getItemHandler() {
        return items;
    }

    // --- Tick --------------------------------------------------------------------

    public static void tick(Level level, BlockPos pos, BlockState state, CellDockingPortEntity port) {
        // Cells are moved only on the server; the client just shows the synced contents.
        if (level.isClientSide) {
            return;
        }
        port.processCell();
    }

    /**
     * Moves a filled antimatter cell's stored amount into the internal tank and outputs an empty
     * antimatter cell into slot 1.
     */
    public void processCell() {
        ItemStack input = items.getStackInSlot(0);
        // Waits while slot 1 still holds an empty cell, so at most one cell is handled per tick
        // and the output never stacks.
        if (input.isEmpty() || !items.getStackInSlot(1).isEmpty()) {
            return;
        }

        if (!(input.getItem() instanceof AntimatterCellItem cell)) {
            return;
        }

        int amount = cell.getAmount(input);
        Antimatter type = cell.getType(input);
        if (type == null || amount <= 0) {
            return;
        }

        // Only accept the antimatter type already held in the tank
        if (tank.getAntimatterInTank(0) != null && !tank.getAntimatterInTank(0).equals(type)) {
            return;
        }

        // A cell is taken only whole. With 1,999,000 stored and a cell of 5,000, space is 1,000,
        // so the cell stays in slot 0 until enough is drained.
        int space = tank.getCapacity(0) - tank.getAmount(0);
        if (space < amount) {
            return;
        }
        // The check above guarantees space >= amount, so moved always equals amount.
        int moved = Math.min(space, amount);

        // Passing false makes this a real insert, not a simulation.
        int inserted = tank.insertAntimatter(0, type, moved, false);

        // If the tank accepted less than expected, leave the cells untouched.
        if (inserted < moved) {
            return;
        }

        // Output empty
        ItemStack empty = new ItemStack(ODItems.EMPTY_ANTIMATTER_CELL.get());
        items.setStackInSlot(1, empty);

        // Remove filled cell from input
        if (input.getCount() > 1) {
            input.shrink(1);
            items.setStackInSlot(0, input);
        } else {
            items.setStackInSlot(0, ItemStack.EMPTY);
        }
    }

    /**
     * Returns whether the port currently holds any kind of antiprotons in its tank.
     */
    public boolean hasAntiprotonFluid() {
        Antimatter type = tank.getAntimatterInTank(0);
        if (type == null || tank.getAmount(0) <= 0) {
            return false;
        }
        // Any of the three antiproton forms counts; an empty tank counts as none.
        return type.equals(ODAntimatters.ANTIPROTONS)
                || type.equals(ODAntimatters.DECELERATED_ANTIPROTONS)
                || type.equals(ODAntimatters.COOLED_ANTIPROTONS);
    }

    /**
     * Returns whether the port currently holds Positrons in its tank.
     */
    public boolean hasPositronFluid() {
        Antimatter type = tank.getAntimatterInTank(0);
        return type != null && type.equals(ODAntimatters.POSITRONS) && tank.getAmount(0) > 0;
    }

    /**
     * Consumes the given amount from the tank; returns whether the full amount was extracted.
     */
    public boolean consumeFluid(int amount) {
        int extracted = tank.extractAntimatter(0, amount, false);
        // True only when the tank gave exactly the requested amount.
        return extracted == amount;
    }

    // --- NBT / Sync --------------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider r) {
        super.saveAdditional(tag, r);
        CompoundTag tankTag = new CompoundTag();
        tank.saveToNBT(tankTag);
        tag.put("tank", tankTag);
        tag.put("items", items.serializeNBT(r));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider r) {
        super.loadAdditional(tag, r);
        // A missing key leaves the current tank or item contents as they are.
        if (tag.contains("tank")) {
            tank.loadFromNBT(tag.getCompound("tank"));
        }
        if (tag.contains("items")) {
            items.deserializeNBT(r, tag.getCompound("items"));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider r) {
        return saveWithoutMetadata(r);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
