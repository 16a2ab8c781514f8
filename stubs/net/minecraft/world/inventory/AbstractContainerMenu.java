// Stand-in for the host's net.minecraft.world.inventory.AbstractContainerMenu: only what the mod calls, not the real thing.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public NonNullList<Slot> slots;
    public AbstractContainerMenu(MenuType<?> a0, int a1) {}
    protected AbstractContainerMenu() {}
    public ItemStack quickMoveStack(Player a0, int a1) { return null; }
    public boolean stillValid(Player a0) { return false; }
    protected void addDataSlots(ContainerData a0) {}
}
