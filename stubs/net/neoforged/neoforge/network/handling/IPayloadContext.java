// Stand-in for the host's net.neoforged.neoforge.network.handling.IPayloadContext: only what the mod calls, not the real thing.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    default CompletableFuture<Void> enqueueWork(Runnable a0) { return null; }
    default Player player() { return null; }
}
