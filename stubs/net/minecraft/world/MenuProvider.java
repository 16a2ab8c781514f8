// Stand-in for the host's net.minecraft.world.MenuProvider: only what the mod calls, not the real thing.
package net.minecraft.world;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public interface MenuProvider {
    default AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) { return null; }
    default Component getDisplayName() { return null; }
}
