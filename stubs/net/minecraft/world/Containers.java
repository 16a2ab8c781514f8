// Stand-in for the host's net.minecraft.world.Containers: drops the stacks of a container into the level as item entities.
package net.minecraft.world;

import java.util.List;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty()) return;
        level.addFreshEntity(new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, stack.copy()));
        stack.setCount(0);
    }

    /** Stand-in helper: takes up to amount from the stack in slot (what the host's ContainerHelper.removeItem does). */
    static ItemStack split(List<ItemStack> items, int slot, int amount, Container owner) {
        if (slot < 0 || slot >= items.size() || amount <= 0 || items.get(slot).isEmpty()) return ItemStack.EMPTY;
        ItemStack s = items.get(slot);
        ItemStack taken = s.copy();
        int n = Math.min(amount, s.getCount());
        taken.setCount(n);
        s.shrink(n);
        if (s.isEmpty()) items.set(slot, ItemStack.EMPTY);
        owner.setChanged();
        return taken;
    }
}
