package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.block.tungsten.PositronVacuumOutputPortEntity;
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
 * The port's item slots (take-out only) above the player inventory, plus the tank amount and
 * capacity as two synced ints.
 */
public class PositronVacuumOutputPortMenu extends AbstractContainerMenu {
    private final PositronVacuumOutputPortEntity blockEntity;
    /** Index 0 amount, 1 capacity. Filled once from the entity, then by the sync through set(). */
    private final int[] data = new int[2];

    public PositronVacuumOutputPortMenu(int containerId, Inventory inventory, PositronVacuumOutputPortEntity blockEntity) {
        super(ODMenuTypes.POSITRON_VACUUM_OUTPUT_PORT_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        data[0] = blockEntity.getTank().getAmount(0);
        data[1] = blockEntity.getTank().getCapacity(0);

        // The port slots sit right of the amount text, below it.
        for (int i = 0; i < PositronVacuumOutputPortEntity.ITEM_SLOTS; i++) {
            addSlot(new SlotItemHandler(blockEntity.getItemHandler(), i, 152 - i * 18, 53) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Only the electron gun fills these slots.
                    return false;
                }
            });
        }
        addPlayerInventory(inventory);

        addDataSlots(new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> blockEntity.getTank().getAmount(0);
                    case 1 -> blockEntity.getTank().getCapacity(0);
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

    public PositronVacuumOutputPortMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // Client-side constructor. The block position comes first in the buffer.
        this(containerId, inventory, (PositronVacuumOutputPortEntity) inventory.player.level().getBlockEntity(buffer.readBlockPos()));
    }

    /** Player inventory at y 84 and hotbar at y 142, as the screen's inset expects. */
    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }

    /**
     * Shift-click moves port items into the player inventory. Player items have nowhere to go,
     * since the port slots take no items from players.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        int portSlots = PositronVacuumOutputPortEntity.ITEM_SLOTS;
        if (index < 0 || index >= portSlots) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (!moveItemStackTo(stack, portSlots, slots.size(), true)) return ItemStack.EMPTY;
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

    /**
     * The antimatter type in the port's tank, as the block entity (on the client its synced copy)
     * holds it; null when empty. The amount and capacity below carry the rest of the tank state.
     */
    public Antimatter getAntimatter() {
        return blockEntity.getTank().getAntimatterInTank(0);
    }

    public int getFluidAmount() {
        return data[0];
    }

    public int getFluidCapacity() {
        return data[1];
    }
}
