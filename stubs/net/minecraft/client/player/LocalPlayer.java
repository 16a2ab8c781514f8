// Stand-in for the host's net.minecraft.client.player.LocalPlayer: the client's player, linked to its ServerPlayer.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    private ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    /** Stand-in: the server player this client plays as (payloads sent to the server arrive as it). */
    public ServerPlayer standInServerPlayer() { return serverPlayer; }
    public void standInSetServerPlayer(ServerPlayer serverPlayer) { this.serverPlayer = serverPlayer; }
    public void standInSetGameMode(GameType mode) { this.gameMode = mode; }

    /** Closing on the client closes the server menu too (the host sends a close packet). */
    @Override
    public void closeContainer() {
        if (serverPlayer != null && serverPlayer.hasContainerOpen()) serverPlayer.closeContainer();
        standInCloseLocal();
    }

    public void standInCloseLocal() {
        if (containerMenu != inventoryMenu) super.closeContainer();
    }
}
