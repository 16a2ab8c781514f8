// Stand-in for the host's net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent: only what the mod calls, not the real thing.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
