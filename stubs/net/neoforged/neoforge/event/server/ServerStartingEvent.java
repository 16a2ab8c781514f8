// Stand-in for the host's net.neoforged.neoforge.event.server.ServerStartingEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStartingEvent extends Event {
}
