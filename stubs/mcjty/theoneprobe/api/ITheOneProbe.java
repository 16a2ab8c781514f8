// Stand-in for the host's mcjty.theoneprobe.api.ITheOneProbe: the API object handed to mods through InterModComms.
package mcjty.theoneprobe.api;

public interface ITheOneProbe {
    void registerProvider(IProbeInfoProvider provider);
}
