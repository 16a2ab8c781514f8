// Stand-in for the host's net.minecraft.client.gui.screens.inventory.MenuAccess: only what the mod calls, not the real thing.
package net.minecraft.client.gui.screens.inventory;

public interface MenuAccess<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
    T getMenu();
}
