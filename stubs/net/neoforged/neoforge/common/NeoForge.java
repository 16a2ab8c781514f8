// Stand-in for the host's net.neoforged.neoforge.common.NeoForge: only what the mod calls, not the real thing.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class NeoForge {
    /** The game bus (the real event bus library). Listeners for mod-bus events are refused, as on the host. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .classChecker(eventType -> {
                if (IModBusEvent.class.isAssignableFrom(eventType)) {
                    throw new IllegalArgumentException("IModBusEvent events are not allowed on the common NeoForge bus! Use a mod bus instead. Event: " + eventType.getName());
                }
            })
            .build();
}
