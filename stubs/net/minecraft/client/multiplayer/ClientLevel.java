// Stand-in for the host's net.minecraft.client.multiplayer.ClientLevel: the client's copy of a level (isClientSide true), fed by its ServerLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private RecipeManager recipes;

    public ClientLevel() {
        super(true);
    }

    /** Stand-in: the integrated server whose recipes this client sees. */
    public void setStandInServer(MinecraftServer server) { this.server = server; }

    /** The client has no server (getServer() is null on the client in the host). */
    @Override
    public MinecraftServer getServer() { return null; }

    @Override
    public RecipeManager getRecipeManager() {
        if (server != null) return server.getRecipeManager();
        if (recipes == null) recipes = new RecipeManager();
        return recipes;
    }
}
