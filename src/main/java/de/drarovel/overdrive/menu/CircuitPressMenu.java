package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.press.CircuitPressBlockEntity;
import de.drarovel.overdrive.index.ODMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Menu for the circuit press: four input slots in a 2x2 grid, one output slot right of the
 * arrow, then the player inventory. The screen reads energy and progress from the block entity.
 */
public class CircuitPressMenu extends AbstractContainerMenu {
    /** Press slots 0-3 are inputs and 4 the output; the player's 36 slots follow. */
    private static final int MACHINE_SLOTS = 5;
    private static final int INPUT_SLOTS = 4;
    private static final int PLAYER_END = MACHINE_SLOTS + 36;

    private final CircuitPressBlockEntity be;

    public CircuitPressMenu(int id, Inventory inv, CircuitPressBlockEntity be) {
        super(ODMenuTypes.CIRCUIT_PRESS_MENU.get(), id);
        this.be = be;
        // Inputs in a 2x2 grid under the "Inputs" label, output under the "Output" label.
        for (int i = 0; i < INPUT_SLOTS; i++) {
            addSlot(new SlotItemHandler(be.getItems(), i, 30 + (i % 2) * 18, 36 + (i / 2) * 18));
        }
        addSlot(new SlotItemHandler(be.getItems(), 4, 138, 45));
        addPlayerInventory(inv);
    }

    public CircuitPressMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // Client-side constructor. The block position comes first in the buffer.
        this(id, inv, (CircuitPressBlockEntity) inv.player.level().getBlockEntity(buf.readBlockPos()));
    }

    /**
     * Three inventory rows from y 110 and the hotbar at y 168, matching the 192-pixel screen.
     */
    private void addPlayerInventory(Inventory inv) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 110 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inv, col, 8 + col * 18, 168));
        }
    }

    /**
     * Press slots move into the player inventory; player slots move into the inputs, which take
     * only what fits. The output slot never accepts a shift-click.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < MACHINE_SLOTS) {
            if (!moveItemStackTo(stack, MACHINE_SLOTS, PLAYER_END, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, INPUT_SLOTS, false)) {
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
        return Container.stillValidBlockEntity(be, player);
    }

    public CircuitPressBlockEntity getBlockEntity() {
        return be;
    }
}
