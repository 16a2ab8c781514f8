// Stand-in for the host's net.minecraft.world.inventory.AbstractContainerMenu: slots and synced ints; broadcastChanges copies them to the client menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;

/**
 * Changes are copied straight into a linked client menu instead of being sent as packets, and the
 * carried stack is always empty because nothing here sets it.
 */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private AbstractContainerMenu clientMenu;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        remoteData.add(0);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i));
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public void setData(int id, int value) { dataSlots.get(id).set(value); }

    public ItemStack getCarried() { return carried; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * Does nothing here, whereas the real menu hands a carried stack back to a server player when
     * the menu closes.
     */
    public void removed(Player player) {}

    /** Stand-in: the client-side menu this server menu sends its changes to. */
    public void standInSetClientMenu(AbstractContainerMenu clientMenu) { this.clientMenu = clientMenu; }

    /** Sends changed slot stacks and data values (full int precision) to the client menu. */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            ItemStack before = remoteSlots.get(i);
            if (now.getCount() != before.getCount() || !ItemStack.isSameItemSameComponents(now, before)) {
                remoteSlots.set(i, now.copy());
                if (clientMenu != null && i < clientMenu.slots.size()) clientMenu.slots.get(i).set(now.copy());
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int v = dataSlots.get(i).get();
            if (remoteData.get(i) != v) {
                remoteData.set(i, v);
                if (clientMenu != null && i < clientMenu.dataSlots.size()) clientMenu.setData(i, v);
            }
        }
    }

    /** Moves as much of stack as fits into slots [start, end): first onto matching stacks, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.getMaxStackSize() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack cur = slot.getItem();
                if (cur.isEmpty() || !ItemStack.isSameItemSameComponents(stack, cur)) continue;
                int max = slot.getMaxStackSize(cur);
                int total = cur.getCount() + stack.getCount();
                if (total <= max) {
                    stack.setCount(0);
                    cur.setCount(total);
                    slot.setChanged();
                    moved = true;
                } else if (cur.getCount() < max) {
                    stack.shrink(max - cur.getCount());
                    cur.setCount(max);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        if (!stack.isEmpty()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                if (!slot.getItem().isEmpty() || !slot.mayPlace(stack)) continue;
                int n = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                ItemStack part = stack.copy();
                part.setCount(n);
                stack.shrink(n);
                slot.setByPlayer(part);
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
