// Stand-in for the host's net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    /** Stand-in only: the mappings the mods registered (the options screen would list them). */
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();

    public void register(KeyMapping key) {
        if (!REGISTERED.contains(key)) REGISTERED.add(key);
    }
}
