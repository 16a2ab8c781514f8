// Stand-in for the host's net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping a0) {}
}
