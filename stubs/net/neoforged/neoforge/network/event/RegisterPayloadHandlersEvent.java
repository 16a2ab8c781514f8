// Stand-in for the host's net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    public PayloadRegistrar registrar(String a0) { return null; }
}
