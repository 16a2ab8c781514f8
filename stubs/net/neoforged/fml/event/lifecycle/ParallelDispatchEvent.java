// Stand-in for the host's net.neoforged.fml.event.lifecycle.ParallelDispatchEvent: only what the mod calls, not the real thing.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** A setup phase event. Work handed to enqueueWork runs on the main thread after the event, in order (runEnqueuedWork). */
public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> {
            try {
                task.run();
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
                throw t;
            }
        });
        return done;
    }

    /** Stand-in only: the loader runs the queued work after posting the event. */
    public void runEnqueuedWork() {
        for (Runnable r : new ArrayList<>(work)) r.run();
        work.clear();
    }
}
