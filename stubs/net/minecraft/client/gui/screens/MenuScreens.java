// Stand-in for the host's net.minecraft.client.gui.screens.MenuScreens: only what the mod calls, not the real thing.
package net.minecraft.client.gui.screens;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** The screen factory for each menu type, filled by RegisterMenuScreensEvent. */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }

    /** Called by RegisterMenuScreensEvent; a second screen for the same menu type is an error, as on the host. */
    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.containsKey(type)) throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
        SCREENS.put(type, factory);
    }

    /** Stand-in only: builds the screen registered for the menu's type (null, as the host logs, when none is). */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Screen create(MenuType<?> type, T menu, Inventory inventory, Component title) {
        ScreenConstructor<T, ?> factory = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (factory == null) return null;
        return factory.create(menu, inventory, title);
    }

    /** Stand-in only: the registered menu types and their screen factories. */
    public static Map<MenuType<?>, ScreenConstructor<?, ?>> registered() { return SCREENS; }
}
