// Stand-in for the host's net.minecraft.world.entity.player.Inventory: 36 slots (0-8 hotbar) plus the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Holds no armour slots, so the off hand is slot 36 and the size is 37, whereas the real inventory
 * puts the off hand at 40.
 */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return items.get(selected); }

    /** Merges into matching stacks, then the first empty slot; what does not fit stays in the stack. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (ItemStack s : items) {
            if (stack.isEmpty()) break;
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                int n = Math.min(stack.getCount(), getMaxStackSize(s) - s.getCount());
                if (n > 0) { s.grow(n); stack.shrink(n); }
            }
        }
        // Copies the whole remainder into one slot without the max-stack cap the real inventory
        // applies.
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    @Override public int getContainerSize() { return items.size() + offhand.size(); }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty) && offhand.get(0).isEmpty(); }
    @Override public ItemStack getItem(int slot) {
        if (slot == items.size()) return offhand.get(0);
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack s = getItem(slot);
        if (s.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = s.copy();
        taken.setCount(Math.min(amount, s.getCount()));
        s.shrink(taken.getCount());
        if (s.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return taken;
    }
    @Override public void setItem(int slot, ItemStack stack) {
        if (slot == items.size()) offhand.set(0, stack);
        else items.set(slot, stack);
    }
    @Override public void setChanged() {}
    @Override public boolean stillValid(Player player) { return true; }
}
