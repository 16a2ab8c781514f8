// Stand-in for the host's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent: only what the mod calls, not the real thing.
package net.neoforged.fml.event.lifecycle;


public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
