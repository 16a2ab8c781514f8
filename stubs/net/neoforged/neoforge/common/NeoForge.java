// Stand-in for the host's net.neoforged.neoforge.common.NeoForge: only what the mod calls, not the real thing.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    public static final IEventBus EVENT_BUS = null;
}
