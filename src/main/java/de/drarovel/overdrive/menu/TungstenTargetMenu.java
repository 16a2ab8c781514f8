/*
 * Builds the container for the tungsten target on both sides: one mesh slot backed by the block
 * entity's item handler, then the 27 main inventory slots and the 9 hotbar slots, in that order.
 * The mesh slot is index 0 and the player slots run from 1 to 36, which quickMoveStack depends on.
 * The client constructor reads a block position from the buffer, looks up the entity in the client
 * level and hands it to the main constructor. Container.stillValidBlockEntity decides when the
 * menu closes.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.tungsten.TungstenTargetEntity;
import de.drarovel.overdrive.index.ODItems;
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
 * The target's single mesh slot above the player inventory.
 */
public class TungstenTargetMenu extends AbstractContainerMenu {
    /**
     * Both indices follow the order of the addSlot calls in the constructor; adding a slot before
     * the player inventory would shift PLAYER_START.
     */
    private static final int MESH_SLOT = 0;
    private static final int PLAYER_START = 1;

    private final TungstenTargetEntity blockEntity;

    public TungstenTargetMenu(int containerId, Inventory inventory, TungstenTargetEntity blockEntity) {
        super(ODMenuTypes.TUNGSTEN_TARGET_MENU.get(), containerId);
        this.blockEntity = blockEntity;

        // Handler slot 0 at (80, 35). mayPlace only limits what a player puts in through this
        // menu, to tungsten mesh.
        addSlot(new SlotItemHandler(blockEntity.getItemHandler(), 0, 80, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(ODItems.TUNGSTEN_MESH.get());
            }
        });

        // Main inventory indices start at 9 because 0 to 8 are the hotbar; row 1, column 0 gives
        // index 18 at (8, 102).
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        // The hotbar sits at y 142, below the three rows that end at 84 + 2 * 18 = 120.
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }

    public TungstenTargetMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // Client-side constructor. The block position comes first in the buffer.
        this(containerId, inventory, (TungstenTargetEntity) inventory.player.level().getBlockEntity(buffer.readBlockPos()));
    }

    /**
     * Shift-click moves the mesh out to the player inventory, and a mesh from the player
     * inventory into the empty mesh slot.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // An out-of-range index moves nothing and returns the empty stack.
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // With reverse true the search starts at the last slot, so the mesh lands in the hotbar
        // before the main rows.
        if (index == MESH_SLOT) {
            if (!moveItemStackTo(stack, PLAYER_START, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            // Anything that is not a mesh stays where it is instead of being tried against the
            // mesh slot.
            if (!stack.is(ODItems.TUNGSTEN_MESH.get())) return ItemStack.EMPTY;
            if (!moveItemStackTo(stack, MESH_SLOT, MESH_SLOT + 1, false)) return ItemStack.EMPTY;
        }
        // A fully moved stack leaves the slot emptied explicitly; a partial move only marks it
        // changed.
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
}
