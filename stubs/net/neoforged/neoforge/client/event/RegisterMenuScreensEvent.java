// Stand-in for the host's net.neoforged.neoforge.client.event.RegisterMenuScreensEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.bus.api.Event;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.client.gui.screens.Screen;

public class RegisterMenuScreensEvent extends Event {
    public <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> a0, MenuScreens.ScreenConstructor<M, U> a1) {}
}
