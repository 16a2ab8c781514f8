// Stand-in for the host's net.neoforged.neoforge.network.handling.IPayloadContext: who sent a payload; work runs inline.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sending ServerPlayer on the server; the LocalPlayer on the client. */
    Player player();

    /** The stand-in has one thread: the work runs now. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }
}
