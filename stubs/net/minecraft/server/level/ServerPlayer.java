// Stand-in for the host's net.minecraft.server.level.ServerPlayer: only what the mod calls, not the real thing.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public boolean canInteractWithBlock(BlockPos a0, double a1) { return false; }
}
