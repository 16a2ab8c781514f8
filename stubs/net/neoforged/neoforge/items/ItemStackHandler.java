// Stand-in for the host's net.neoforged.neoforge.items.ItemStackHandler: only what the mod calls, not the real thing.
package net.neoforged.neoforge.items;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.core.HolderLookup;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    public ItemStackHandler(int a0) {}
    protected ItemStackHandler() {}
    public CompoundTag serializeNBT(HolderLookup.Provider a0) { return null; }
    public ItemStack extractItem(int a0, int a1, boolean a2) { return null; }
    public ItemStack getStackInSlot(int a0) { return null; }
    public boolean isItemValid(int a0, ItemStack a1) { return false; }
    public int getSlotLimit(int a0) { return 0; }
    protected void onContentsChanged(int a0) {}
    public void deserializeNBT(HolderLookup.Provider a0, CompoundTag a1) {}
    public void setStackInSlot(int a0, ItemStack a1) {}
}
