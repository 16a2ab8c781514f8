/*
 * Links a coal generator's fuel handler with a player's inventory and mirrors the generator's
 * state to its screen. Slot 0 is fuel, 1-27 the three inventory rows and 28-36 the hotbar. The
 * ContainerData reads the block entity live on each call, while the getters at the end read only
 * the local array, which changes solely through set(). The buffer constructor reads a block
 * position and casts the block entity found there.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.coalgenerator.CoalGeneratorEntity;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.index.ODMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Menu for the coal generator: one fuel slot and the player inventory. Energy and burn state
 * travel as six synced ints, read on the server from the block entity and stored into data by
 * set().
 */
public class CoalGeneratorMenu extends AbstractContainerMenu {
    private static final int FUEL_SLOT = 0;
    /**
     * Used as an exclusive end, so 37 covers the player slots 1 to 36.
     */
    private static final int PLAYER_END = 1 + 36;

    private final CoalGeneratorEntity blockEntity;
    /**
     * Same index order as get(): energy, max energy, burn time, current burn time, active flag,
     * rate. Nothing seeds it here, so the getters return 0 until set() writes a value.
     */
    private final int[] data = new int[6];

    public CoalGeneratorMenu(int containerId, Inventory inventory, CoalGeneratorEntity blockEntity) {
        super(ODMenuTypes.COAL_GENERATOR_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        // Under the "Fuel" label.
        addSlot(new SlotItemHandler(blockEntity.getFuelHandler(), 0, 28, 35));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Adding 9 skips the hotbar indices 0-8; for example row 1, col 2 is inventory
                // slot 20, drawn at x 44, y 128.
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 110 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0-8 sit in a separate row at y 168, below the three inventory rows.
            addSlot(new Slot(inventory, col, 8 + col * 18, 168));
        }
        addDataSlots(new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> blockEntity.getEnergyStored();
                    case 1 -> blockEntity.getMaxEnergyStored();
                    case 2 -> blockEntity.getBurnTime();
                    case 3 -> blockEntity.getCurrentBurnTime();
                    // The flag travels as an int, and isActive() treats only 1 as true.
                    case 4 -> (blockEntity.isActive() ? 1 : 0);
                    // The configured rate while burning, nothing while idle.
                    case 5 -> (blockEntity.isActive() ? ODConfig.COAL_GENERATOR_FE_PER_TICK.get() : 0);
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                // Indices outside 0-5 are ignored.
                if (index >= 0 && index < data.length) data[index] = value;
            }

            @Override
            public int getCount() {
                return data.length;
            }
        });
    }

    public CoalGeneratorMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // The block entity at the read position must be a CoalGeneratorEntity, or the cast throws.
        this(containerId, inventory, (CoalGeneratorEntity) inventory.player.level().getBlockEntity(buffer.readBlockPos()));
    }

    /**
     * The fuel slot moves into the player inventory; player slots move into the fuel slot, which
     * accepts only fuel.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index == FUEL_SLOT) {
            // With reverse true the search starts from the last hotbar slot and moves back toward
            // slot 1.
            if (!moveItemStackTo(stack, 1, PLAYER_END, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, FUEL_SLOT, FUEL_SLOT + 1, false)) {
            return ItemStack.EMPTY;
        }
        // A fully moved stack leaves the slot emptied; a partial move only marks it changed.
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(blockEntity, player);
    }

    public CoalGeneratorEntity getBlockEntity() {
        return blockEntity;
    }

    public int getEnergy() {
        return data[0];
    }

    public int getMaxEnergy() {
        return data[1];
    }

    public int getBurnTime() {
        return data[2];
    }

    public int getCurrentBurnTime() {
        return data[3];
    }

    public boolean isActive() {
        return data[4] == 1;
    }

    public int getEnergyPerTick() {
        return data[5];
    }
}
