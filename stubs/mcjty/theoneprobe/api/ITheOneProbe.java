// Stand-in for the host's mcjty.theoneprobe.api.ITheOneProbe: only what the mod calls, not the real thing.
package mcjty.theoneprobe.api;


public interface ITheOneProbe {
    default void registerProvider(IProbeInfoProvider a0) {}
}
