// Stand-in for the host's net.neoforged.neoforge.items.IItemHandlerModifiable: only what the mod calls, not the real thing.
package net.neoforged.neoforge.items;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, net.minecraft.world.item.ItemStack stack);
}
