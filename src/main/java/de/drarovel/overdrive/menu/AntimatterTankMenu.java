package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.antimatter.AntimatterTankEntity;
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
 * Menu for the antimatter tank: the cell input and output slots, then the player inventory.
 * Amount and capacity travel as two synced ints.
 */
public class AntimatterTankMenu extends AbstractContainerMenu {
    /** Slots 0 and 1 are the tank's; the 36 player slots follow. */
    private static final int TANK_SLOTS = 2;
    private static final int PLAYER_SLOTS_END = TANK_SLOTS + 36;

    private final AntimatterTankEntity blockEntity;
    /**
     * Amount and capacity. Seeded from the block entity, then written only by set().
     */
    private final int[] data = new int[2];

    public AntimatterTankMenu(int containerId, Inventory inventory, AntimatterTankEntity blockEntity) {
        super(ODMenuTypes.ANTIMATTER_TANK_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        data[0] = blockEntity.getAmount(0);
        data[1] = blockEntity.getCapacity(0);

        // Input left of the arrow, output right of it, under their labels in the screen.
        addSlot(new SlotItemHandler(blockEntity.getItemHandler(), AntimatterTankEntity.INPUT_SLOT, 44, 35));
        addSlot(new SlotItemHandler(blockEntity.getItemHandler(), AntimatterTankEntity.OUTPUT_SLOT, 80, 35));

        // The screen is 192 high with the inventory label at y 98.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 110 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 168));
        }

        addDataSlots(new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> blockEntity.getAmount(0);
                    case 1 -> blockEntity.getCapacity(0);
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                if (index >= 0 && index < data.length) data[index] = value;
            }

            @Override
            public int getCount() {
                return data.length;
            }
        });
    }

    public AntimatterTankMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // Client-side constructor. The block position comes first in the buffer.
        this(containerId, inventory, (AntimatterTankEntity) inventory.player.level().getBlockEntity(buffer.readBlockPos()));
    }

    /**
     * Shift-click moves tank slots into the player inventory, and player slots into the input
     * slot. The output slot accepts nothing.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < TANK_SLOTS) {
            if (!moveItemStackTo(stack, TANK_SLOTS, PLAYER_SLOTS_END, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, AntimatterTankEntity.INPUT_SLOT, AntimatterTankEntity.INPUT_SLOT + 1, false)) {
            return ItemStack.EMPTY;
        }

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

    public AntimatterTankEntity getBlockEntity() {
        return blockEntity;
    }

    public int getAmount() {
        return data[0];
    }

    public int getCapacity() {
        return data[1];
    }
}
