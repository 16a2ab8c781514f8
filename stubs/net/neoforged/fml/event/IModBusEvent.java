// Stand-in for the host's net.neoforged.fml.event.IModBusEvent: only what the mod calls, not the real thing.
package net.neoforged.fml.event;

/** Marker for events posted on a mod's bus; the game bus refuses listeners for them, the mod bus accepts only them. */
public interface IModBusEvent {
}
