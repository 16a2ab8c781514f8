// Stand-in for the host's net.neoforged.fml.event.lifecycle.InterModEnqueueEvent: only what the mod calls, not the real thing.
package net.neoforged.fml.event.lifecycle;


/** Mods send their InterModComms messages here. */
public class InterModEnqueueEvent extends ParallelDispatchEvent {
}
