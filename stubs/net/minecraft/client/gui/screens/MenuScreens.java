// Stand-in for the host's net.minecraft.client.gui.screens.MenuScreens: only what the mod calls, not the real thing.
package net.minecraft.client.gui.screens;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MenuScreens {

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T a0, Inventory a1, Component a2);
    }
}
