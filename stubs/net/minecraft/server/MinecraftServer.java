// Stand-in for the host's net.minecraft.server.MinecraftServer: one overworld (with its client mirror), the players, recipes and the world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.network.PacketDistributor;

public class MinecraftServer {
    private static MinecraftServer current;
    private final Path worldDir;
    private final ServerLevel overworld;
    private final List<ServerPlayer> players = new ArrayList<>();
    private RecipeManager recipeManager = new RecipeManager();
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.overworld = new ServerLevel(this);
        this.overworld.setClientMirror(new ClientLevel());
        current = this;
    }

    /** Stand-in: the server made last (null before any). */
    public static MinecraftServer current() { return current; }

    public ServerLevel overworld() { return overworld; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }

    /**
     * Stand-in: joins the local client. Makes a ServerPlayer in the overworld and a LocalPlayer in its client mirror,
     * links them (same UUID; payloads and menus go between them), and sets Minecraft.getInstance().level/player.
     */
    public ServerPlayer connectLocalPlayer() {
        ServerPlayer sp = new ServerPlayer(overworld);
        LocalPlayer lp = new LocalPlayer(overworld.getClientMirror());
        standInJoin(sp, lp);
        Minecraft mc = Minecraft.getInstance();
        mc.level = overworld.getClientMirror();
        mc.player = lp;
        return sp;
    }

    /** Stand-in: links a server player and the client's player (payloads, menus) and lists the server player in its level. */
    public void standInJoin(ServerPlayer serverPlayer, LocalPlayer localPlayer) {
        serverPlayer.standInLink(localPlayer);
        if (!players.contains(serverPlayer)) players.add(serverPlayer);
        if (!serverPlayer.serverLevel().players().contains(serverPlayer)) serverPlayer.serverLevel().players().add(serverPlayer);
    }

    /** Stand-in: one server tick: the payloads sent to the server, the overworld (block entities, tasks, open menus), then its client mirror. */
    public void tickServer() {
        tickCount++;
        PacketDistributor.standInHandOver(PacketDistributor.TO_SERVER);
        overworld.tick();
        if (overworld.getClientMirror() != null) overworld.getClientMirror().tick();
    }
}
