// Stand-in for the host's mcjty.theoneprobe.api.IProbeInfo: where a provider adds its lines.
package mcjty.theoneprobe.api;

import net.minecraft.network.chat.Component;

public interface IProbeInfo {
    IProbeInfo horizontal();
    IProbeInfo progress(int a0, int a1, IProgressStyle a2);
    IProbeInfo text(Component a0);
    IProgressStyle defaultProgressStyle();
}
