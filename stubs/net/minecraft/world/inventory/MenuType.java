// Stand-in for the host's net.minecraft.world.inventory.MenuType: only what the mod calls, not the real thing.
package net.minecraft.world.inventory;


public class MenuType<T extends AbstractContainerMenu> {
}
