// Stand-in for the host's net.minecraft.server.MinecraftServer: only what the mod calls, not the real thing.
package net.minecraft.server;

import net.minecraft.world.level.storage.LevelResource;
import java.nio.file.Path;

public class MinecraftServer {
    public Path getWorldPath(LevelResource a0) { return null; }
}
