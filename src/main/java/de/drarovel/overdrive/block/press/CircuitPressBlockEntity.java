/*
 * Runs a powered circuit press on the server side. Each tick it pulls energy from adjacent
 * storages and picks the first circuit press recipe whose ingredients fit input slots 0–3. When
 * there is enough energy and room in output slot 4, it spends energy and advances progress; at the
 * recipe's process time it takes one item per ingredient and adds the output to slot 4. The chosen
 * recipe, progress and active flag are shared between tick and the getters the menu reads, while
 * sync pushes the full saved state to clients through getUpdateTag. The press also acts as a
 * receive-only energy storage.
 */
package de.drarovel.overdrive.block.press;

import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.menu.CircuitPressMenu;
import de.drarovel.overdrive.recipe.CircuitPressRecipe;
import de.drarovel.overdrive.recipe.ODRecipeTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public final class CircuitPressBlockEntity extends BlockEntity implements IEnergyStorage, MenuProvider {
    /**
     * Stored energy, kept within getMaxEnergy by receiveEnergy; tick only subtracts after
     * hasEnergy confirms enough is present.
     */
    private int energy;
    private int progress;
    private boolean active;
    /**
     * The last recipe found by tick. It is never written to NBT, so after loading it stays null
     * until the next tick and the getters fall back to config values.
     */
    @Nullable
    private CircuitPressRecipe recipe;
    /**
     * Five slots: 0–3 are inputs and 4 is the output. Each content change marks the entity dirty
     * and sends a full block update.
     */
    private final ItemStackHandler items = new ItemStackHandler(5) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only slots 0–3 pass validation. Tick fills slot 4 with setStackInSlot, which writes
            // the slot directly.
            return slot < 4;
        }

        @Override
        public int getSlotLimit(int slot) {
            // Every slot shares one configured limit, which is read again on each call.
            return ODConfig.CIRCUIT_PRESS_ITEM_HANDLER_CAPACITY.get();
        }
    };

    public CircuitPressBlockEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.CIRCUIT_PRESS.get(), pos, state);
    }

    public void tick() {
        if (level == null || level.isClientSide) {
            return;
        }

        pullEnergyFromNeighbors();
        CircuitPressRecipe current = findRecipe();
        boolean wasActive = active;
        // The press idles when nothing matches, energy is short, or slot 4 cannot take the output;
        // any partial progress is discarded.
        if (current == null || !hasEnergy(current) || !canOutput(current.output())) {
            recipe = current;
            active = false;
            progress = 0;
            // An update is sent only when the press has just stopped or a recipe matches but is
            // blocked; an already idle press with no match sends nothing.
            if (wasActive || current != null) {
                sync(Block.UPDATE_ALL);
            }
            return;
        }

        recipe = current;
        active = true;
        // For example, with 500 stored and 20 per tick, 480 remain after this tick.
        energy -= current.energyPerTick();
        progress++;
        // With a processTime of 100, the craft completes on the 100th consecutive powered tick.
        if (progress >= current.processTime()) {
            consumeInputs(current);
            ItemStack existing = items.getStackInSlot(4);
            if (existing.isEmpty()) {
                items.setStackInSlot(4, current.output().copy());
            } else {
                existing.grow(current.output().getCount());
                // The grown stack is written back so that onContentsChanged fires and clients see
                // the new count.
                items.setStackInSlot(4, existing);
            }
            progress = 0;
        }
        setChanged();
        // UPDATE_ALL on the tick the press turns on; UPDATE_CLIENTS on later running ticks.
        sync(wasActive ? Block.UPDATE_CLIENTS : Block.UPDATE_ALL);
    }

    private void sync(int flags) {
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), flags);
        }
    }

    private void pullEnergyFromNeighbors() {
        if (level == null || energy >= getMaxEnergy()) {
            return;
        }
        // The amount of free capacity still to fill across all six neighbours.
        int needed = getMaxEnergy() - energy;
        for (Direction direction : Direction.values()) {
            IEnergyStorage neighbor = level.getCapability(
                    Capabilities.EnergyStorage.BLOCK,
                    worldPosition.relative(direction),
                    direction.getOpposite()
            );
            if (neighbor == null || !neighbor.canExtract()) {
                continue;
            }
            // Both sides are simulated first: the neighbour's possible output up to needed, then
            // how much of that fits here. For example, needed 1000 with a neighbour offering 400
            // gives an accepted value of 400.
            int accepted = receiveEnergy(neighbor.extractEnergy(needed, true), true);
            if (accepted <= 0) {
                continue;
            }
            // The real extraction may return less than simulated, so only the amount actually
            // extracted is credited and subtracted from needed.
            int extracted = neighbor.extractEnergy(accepted, false);
            receiveEnergy(extracted, false);
            needed -= extracted;
            if (needed <= 0) {
                return;
            }
        }
    }

    private boolean hasEnergy(CircuitPressRecipe current) {
        return energy >= current.energyPerTick();
    }

    private boolean canOutput(ItemStack output) {
        ItemStack existing = items.getStackInSlot(4);
        // The output fits if slot 4 is empty, or holds the same item with the same components and
        // the sum stays within min(max stack size, 64). For example, 60 plus 4 fits, but 60 plus 5
        // does not.
        return existing.isEmpty()
                || (ItemStack.isSameItemSameComponents(existing, output)
                && existing.getCount() + output.getCount() <= Math.min(existing.getMaxStackSize(), 64));
    }

    @Nullable
    private CircuitPressRecipe findRecipe() {
        if (level == null) {
            return null;
        }
        // Every loaded recipe is scanned, and the first match in iteration order wins.
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            if (holder.value() instanceof CircuitPressRecipe candidate
                    && candidate.getType() == ODRecipeTypes.CIRCUIT_PRESS.get()
                    && matches(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    // Each ingredient claims the first unused input slot that satisfies it.
    private boolean matches(CircuitPressRecipe candidate) {
        // A slot serves at most one ingredient, so a recipe with more than four ingredients never
        // matches, while one with no ingredients always matches.
        boolean[] used = new boolean[4];
        for (Ingredient ingredient : candidate.ingredients()) {
            boolean found = false;
            for (int slot = 0; slot < 4; slot++) {
                if (!used[slot] && ingredient.test(items.getStackInSlot(slot))) {
                    used[slot] = true;
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private void consumeInputs(CircuitPressRecipe current) {
        // This repeats the same first-fit assignment as matches, so the slots emptied by one item
        // each are exactly the slots that matched.
        boolean[] used = new boolean[4];
        for (Ingredient ingredient : current.ingredients()) {
            for (int slot = 0; slot < 4; slot++) {
                if (!used[slot] && ingredient.test(items.getStackInSlot(slot))) {
                    used[slot] = true;
                    items.extractItem(slot, 1, false);
                    break;
                }
            }
        }
    }

    public ItemStackHandler getItems() { return items; }
    public int getProgress() { return progress; }
    public int getMaxProgress() { return recipe == null ? ODConfig.CIRCUIT_PRESS_PROCESS_TIME.get() : recipe.processTime(); }
    public int getEnergyPerTick() { return recipe == null ? ODConfig.CIRCUIT_PRESS_ENERGY_PER_TICK.get() : recipe.energyPerTick(); }
    public boolean isActive() { return active; }
    public int getMaxEnergy() { return ODConfig.CIRCUIT_PRESS_MAX_ENERGY.get(); }

    @Override public Component getDisplayName() { return Component.translatable("container.overdrive.circuit_press"); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new CircuitPressMenu(id, inventory, this); }

    @Override public int receiveEnergy(int maxReceive, boolean simulate) {
        // Accepted is the free space, capped by maxReceive. The returned value is clamped at zero.
        int accepted = Math.min(maxReceive, getMaxEnergy() - energy);
        if (!simulate) {
            energy += accepted;
            setChanged();
        }
        return Math.max(0, accepted);
    }
    /**
     * Energy can never be pulled out; the press only receives it.
     */
    @Override public int extractEnergy(int maxExtract, boolean simulate) { return 0; }
    @Override public int getEnergyStored() { return energy; }
    @Override public int getMaxEnergyStored() { return getMaxEnergy(); }
    @Override public boolean canExtract() { return false; }
    @Override public boolean canReceive() { return true; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("energy", energy);
        tag.putInt("progress", progress);
        tag.putBoolean("active", active);
        tag.put("items", items.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        energy = tag.getInt("energy");
        progress = tag.getInt("progress");
        active = tag.getBoolean("active");
        // The recipe is not restored here; tick looks it up again.
        items.deserializeNBT(registries, tag.getCompound("items"));
    }

    /**
     * The update tag is the full saved state, so clients receive energy, progress, the active flag
     * and items.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
}
