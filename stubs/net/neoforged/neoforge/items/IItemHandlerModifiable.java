// Stand-in for the host's net.neoforged.neoforge.items.IItemHandlerModifiable: an IItemHandler whose slots can be set directly.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
