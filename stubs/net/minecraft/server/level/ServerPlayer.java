// Stand-in for the host's net.minecraft.server.level.ServerPlayer: the server's player; opens menus on itself and on its linked LocalPlayer.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private LocalPlayer client;
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level; }

    public boolean setGameMode(GameType mode) {
        boolean changed = gameMode != mode;
        gameMode = mode;
        if (client != null) client.standInSetGameMode(mode);
        return changed;
    }

    /** Stand-in: links the client's player (same UUID); menus opened here also open there. */
    public void standInLink(LocalPlayer client) {
        this.client = client;
        client.setUUID(getUUID());
        client.standInSetServerPlayer(this);
    }

    public LocalPlayer standInClient() { return client; }

    /** Within reach: the distance from the eyes to the nearest point of the block is below 4.5 (5 in creative) + distance. */
    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double range = (isCreative() ? 5.0 : 4.5) + distance;
        double ex = getX(), ey = getY() + getEyeHeight(), ez = getZ();
        double dx = Math.max(Math.max(pos.getX() - ex, 0), ex - (pos.getX() + 1));
        double dy = Math.max(Math.max(pos.getY() - ey, 0), ey - (pos.getY() + 1));
        double dz = Math.max(Math.max(pos.getZ() - ez, 0), ez - (pos.getZ() + 1));
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    /**
     * Makes the server menu, writes the extra data, builds the client menu from those bytes through the MenuType's
     * factory on the linked LocalPlayer, and opens the screen registered for the type.
     */
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        if (hasContainerOpen()) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level.registryAccess());
        extraData.accept(buf);
        containerMenu = menu;
        if (client != null) {
            @SuppressWarnings("unchecked")
            MenuType<AbstractContainerMenu> type = (MenuType<AbstractContainerMenu>) menu.getType();
            AbstractContainerMenu clientMenu = type.create(containerCounter, client.getInventory(),
                    new RegistryFriendlyByteBuf(buf.copy(), client.level().registryAccess()));
            client.containerMenu = clientMenu;
            menu.standInSetClientMenu(clientMenu);
            menu.broadcastChanges();
            Screen screen = MenuScreens.create(type, clientMenu, client.getInventory(), provider.getDisplayName());
            if (screen != null) Minecraft.getInstance().setScreen(screen);
        }
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        AbstractContainerMenu open = containerMenu;
        super.closeContainer();
        if (client != null && open != inventoryMenu && client.containerMenu != client.inventoryMenu) {
            client.standInCloseLocal();
            Minecraft.getInstance().setScreen(null);
        }
    }

    /** Stand-in: per tick, the open menu sends its changes, or closes when no longer valid. */
    public void standInTickMenu() {
        if (!hasContainerOpen()) return;
        if (!containerMenu.stillValid(this)) closeContainer();
        else containerMenu.broadcastChanges();
    }
}
