// Stand-in for the host's mcjty.theoneprobe.api.IProbeInfo: only what the mod calls, not the real thing.
package mcjty.theoneprobe.api;

import net.minecraft.network.chat.Component;

public interface IProbeInfo {
    default IProbeInfo horizontal() { return null; }
    default IProbeInfo progress(int a0, int a1, IProgressStyle a2) { return null; }
    default IProbeInfo text(Component a0) { return null; }
    default IProgressStyle defaultProgressStyle() { return null; }
}
