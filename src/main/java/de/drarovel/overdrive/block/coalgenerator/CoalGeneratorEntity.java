/*
 * Server-side generator that burns items from one fuel slot into stored energy and can push that
 * energy into adjacent energy storages. Each tick either continues the current burn, adding up to
 * the configured per-tick amount while storage has room, or, once burnTime is zero, takes one fuel
 * item to start a new burn. Burn times come from the configured extra-fuel list before the
 * standard smelting fuel time, and the same lookup decides which items the slot accepts. Energy
 * leaves only through extractEnergy and the auto-push, since receiveEnergy takes nothing. Energy,
 * both burn counters and the slot are saved to NBT and sent to clients as the update tag after
 * each change.
 */
package de.drarovel.overdrive.block.coalgenerator;

import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.menu.CoalGeneratorMenu;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class CoalGeneratorEntity extends BlockEntity implements IEnergyStorage, MenuProvider {

    /**
     * Stored FE; tick stops adding once it reaches getMaxEnergyStored, and pushEnergyToNeighbors
     * and extractEnergy lower it.
     */
    private int energy = 0;
    /**
     * Ticks of burn left; it only counts down on ticks that actually generate, so a full generator
     * holds its burn instead of wasting it.
     */
    private int burnTime = 0;
    /**
     * Full length of the burn last started, the total that burnTime counts down from.
     */
    private int currentBurnTime = 0;

    private final ItemStackHandler fuelHandler = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            // Marks the entity for saving and sends a block update (flag 3) so clients get the new
            // slot contents; level is null before the entity is placed in a world.
            setChanged();
            if (level != null) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only items with a positive burn time can be inserted through this handler.
            return getBurnTime(stack) > 0;
        }
    };

    public CoalGeneratorEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.COAL_GENERATOR_BLOCK_ENTITY.get(), pos, state);
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        // Burning and transfer run only on the server; clients see the results through update
        // packets.
        if (level.isClientSide)
            return;

        boolean changed = false;
        // Saved so a flip between burning and idle forces a block update below.
        boolean wasActive = isActive();

        if (burnTime > 0) {
            int maxFill = getMaxEnergyStored();
            if (energy < maxFill) {
                // Example: max 10000, energy 9950, 80 FE per tick gives min(80, 50) = 50, so
                // energy ends exactly at the cap.
                int amount = Math.min(ODConfig.COAL_GENERATOR_FE_PER_TICK.get(), maxFill - energy);
                energy += amount;
                burnTime--;
                changed = true;
            }
        } else {
            // Starting a burn generates nothing on this tick, and it happens even when storage is
            // full; the new burn then waits until there is room.
            ItemStack fuel = fuelHandler.getStackInSlot(0);
            if (!fuel.isEmpty()) {
                int fuelTime = getBurnTime(fuel);
                if (fuelTime > 0) {
                    currentBurnTime = fuelTime;
                    burnTime = fuelTime;
                    // Read before shrink, because once the stack is empty its remainder can no
                    // longer be read from it.
                    ItemStack remainder = fuel.getCraftingRemainingItem();
                    // Shrinks the stack in the slot directly, which skips onContentsChanged, so
                    // changed = true below covers saving and client sync.
                    fuel.shrink(1);
                    // Return crafting remainder (e.g. lava bucket → empty bucket) when fuel runs
                    // out
                    if (!remainder.isEmpty() && fuel.isEmpty()) {
                        fuelHandler.setStackInSlot(0, remainder.copy());
                    }
                    changed = true;
                }
            }
        }

        if (wasActive != isActive()) {
            changed = true;
        }

        // Runs whether or not fuel is burning, and after generation, so energy made this tick can
        // leave in the same tick.
        if (ODConfig.COAL_GENERATOR_AUTO_PUSH.get()) {
            int pushed = pushEnergyToNeighbors(level, pos, ODConfig.COAL_GENERATOR_FE_PER_TICK.get());
            if (pushed > 0)
                changed = true;
        }

        if (changed) {
            setChanged();
            // One save and one block update per tick, however many steps changed state.
            level.sendBlockUpdated(pos, state, state, 3);
        }
    }

    /**
     * Offers energy to each face in Direction.values() order until maxPush in total has gone out;
     * example: maxPush 80, energy 200, the first receiver takes 50, the next is offered min(30,
     * 150) = 30 and then the loop stops.
     */
    private int pushEnergyToNeighbors(Level level, BlockPos pos, int maxPush) {
        if (maxPush <= 0 || energy <= 0)
            return 0;

        int pushed = 0;
        for (Direction dir : Direction.values()) {
            if (pushed >= maxPush)
                break;

            BlockPos neighborPos = pos.relative(dir);
            // Asks for the neighbor's storage on its face that points back at this block.
            IEnergyStorage storage = level.getCapability(Capabilities.EnergyStorage.BLOCK, neighborPos, dir.getOpposite());
            if (storage == null || !storage.canReceive())
                continue;

            int toPush = Math.min(maxPush - pushed, energy);
            if (toPush <= 0)
                break;

            // A receiver may take less than offered; only the accepted amount is removed from
            // energy.
            int accepted = storage.receiveEnergy(toPush, false);
            if (accepted <= 0)
                continue;

            energy -= accepted;
            pushed += accepted;
            setChanged();
        }

        return pushed;
    }

    /**
     * True if any adjacent storage accepts energy. With a null level this is always false.
     */
    public boolean hasEnergyReceiver(Level level, BlockPos pos) {
        if (level == null)
            return false;

        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = pos.relative(dir);
            // Uses the same face lookup as pushEnergyToNeighbors, so it reports exactly the
            // neighbors a push would try.
            IEnergyStorage storage = level.getCapability(Capabilities.EnergyStorage.BLOCK, neighborPos, dir.getOpposite());
            if (storage != null && storage.canReceive()) {
                return true;
            }
        }

        return false;
    }

    public boolean isActive() {
        return burnTime > 0;
    }

    public int getBurnTime() {
        return burnTime;
    }

    public int getCurrentBurnTime() {
        return currentBurnTime;
    }

    public ItemStack getFuelStack() {
        return fuelHandler.getStackInSlot(0);
    }

    public IItemHandler getFuelHandler() {
        return fuelHandler;
    }

    public IItemHandler getFuelWrapper() {
        return fuelHandler;
    }

    /**
     * Used by the slot filter, by tick and by isFuel; an entry in the extra-fuel config wins over
     * the smelting burn time, and any failure gives 0, meaning not fuel.
     */
    public static int getBurnTime(ItemStack stack) {
        if (stack.isEmpty())
            return 0;

        // Check custom fuels first
        int custom = getCustomBurnTime(stack);
        if (custom > 0)
            return custom;

        try {
            return Math.max(0, stack.getBurnTime(RecipeType.SMELTING));
        } catch (Exception e) {
            return 0;
        }
    }

    private static int getCustomBurnTime(ItemStack stack) {
        try {
            String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            // Entries have the form "itemId=ticks"; example: " minecraft:stick = 300 " is trimmed
            // on both sides to the key and 300.
            for (String entry : (List<String>) (List) ODConfig.COAL_GENERATOR_EXTRA_FUELS.get()) {
                int eq = entry.indexOf('=');
                // Skips entries with no '=' or with nothing before it.
                if (eq <= 0)
                    continue;
                if (entry.substring(0, eq).trim().equals(itemId)) {
                    try {
                        // The first matching entry decides; a negative or unparsable number gives
                        // 0, which makes getBurnTime fall back to the smelting time.
                        return Math.max(0, Integer.parseInt(entry.substring(eq + 1).trim()));
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    public static boolean isFuel(ItemStack stack) {
        return getBurnTime(stack) > 0;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.overdrive.coal_generator");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu gets this entity, giving it the fuel slot and energy values.
        return new CoalGeneratorMenu(containerId, playerInventory, this);
    }

    // --- IEnergyStorage implementation ---------------------------------------
    // Block is output-only: no external energy input is accepted.
    // Energy can still be removed via extractEnergy().

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // No external energy input allowed
        return 0;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // Example: maxExtract 100 with 60 stored returns 60; a simulated call reports this without
        // lowering energy, and a zero or negative request returns 0.
        int toExtract = Math.min(maxExtract, energy);
        if (toExtract <= 0)
            return 0;
        if (!simulate) {
            energy -= toExtract;
            setChanged();
        }
        return toExtract;
    }

    @Override
    public int getEnergyStored() {
        return energy;
    }

    @Override
    public int getMaxEnergyStored() {
        // Read from config on every call, so a changed cap applies at once; energy above a lowered
        // cap is kept, but no more is generated.
        return ODConfig.COAL_GENERATOR_MAX_ENERGY.get();
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        // Prevents neighbors from pushing FE into this generator
        return false;
    }
    // -------------------------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("energy", energy);
        tag.putInt("burnTime", burnTime);
        tag.putInt("currentBurnTime", currentBurnTime);
        tag.put("fuel", fuelHandler.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as 0, so a tag without them starts empty and idle.
        energy = tag.getInt("energy");
        burnTime = tag.getInt("burnTime");
        currentBurnTime = tag.getInt("currentBurnTime");
        fuelHandler.deserializeNBT(registries, tag.getCompound("fuel"));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients get the full saved data, including energy, both burn counters and the fuel slot.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Built from getUpdateTag and sent when sendBlockUpdated is called.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
