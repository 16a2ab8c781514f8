// Stand-in for the host's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent: only what the mod calls, not the real thing.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable a0) { return null; }
}
