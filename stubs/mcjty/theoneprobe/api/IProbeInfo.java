// Stand-in for the host's mcjty.theoneprobe.api.IProbeInfo: where a provider adds its lines.
package mcjty.theoneprobe.api;

import net.minecraft.network.chat.Component;

public interface IProbeInfo {
    IProbeInfo horizontal();
    IProbeInfo progress(int current, int max, IProgressStyle style);
    IProbeInfo text(Component text);
    IProgressStyle defaultProgressStyle();
}
