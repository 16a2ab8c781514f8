// Stand-in for the host's net.neoforged.neoforge.items.SlotItemHandler: a menu slot over one slot of an IItemHandler.
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(new SimpleContainer(0), index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    public IItemHandler getItemHandler() { return itemHandler; }

    @Override public boolean mayPlace(ItemStack stack) { return !stack.isEmpty() && itemHandler.isItemValid(index, stack); }
    @Override public ItemStack getItem() { return itemHandler.getStackInSlot(index); }

    @Override public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        setChanged();
    }

    @Override public void setChanged() {}

    @Override public int getMaxStackSize() { return itemHandler.getSlotLimit(index); }

    @Override public int getMaxStackSize(ItemStack stack) {
        ItemStack max = stack.copyWithCount(stack.getMaxStackSize());
        ItemStack current = itemHandler.getStackInSlot(index);
        if (itemHandler instanceof IItemHandlerModifiable m) {
            m.setStackInSlot(index, ItemStack.EMPTY);
            ItemStack remainder = itemHandler.insertItem(index, max, true);
            m.setStackInSlot(index, current);
            return max.getCount() - remainder.getCount();
        }
        ItemStack remainder = itemHandler.insertItem(index, max, true);
        return current.getCount() + max.getCount() - remainder.getCount();
    }


    /**
     * There is no mayPickup override, so vanilla Slot's answer of true is used. NeoForge's
     * SlotItemHandler allows pickup only when a simulated one-item extract returns something.
     */
    @Override public ItemStack remove(int amount) { return itemHandler.extractItem(index, amount, false); }
}
