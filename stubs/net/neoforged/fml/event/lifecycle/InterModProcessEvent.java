// Stand-in for the host's net.neoforged.fml.event.lifecycle.InterModProcessEvent: only what the mod calls, not the real thing.
package net.neoforged.fml.event.lifecycle;


/** Mods read the messages sent to them here. */
public class InterModProcessEvent extends ParallelDispatchEvent {
    private final String modId;

    public InterModProcessEvent(String modId) {
        this.modId = modId;
    }

}
