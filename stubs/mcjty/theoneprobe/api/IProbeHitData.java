// Stand-in for the host's mcjty.theoneprobe.api.IProbeHitData: only what the mod calls, not the real thing.
package mcjty.theoneprobe.api;

import net.minecraft.core.BlockPos;

public interface IProbeHitData {
    default BlockPos getPos() { return null; }
}
