// Stand-in for the host's mcjty.theoneprobe.api.IProbeHitData: what the player looks at.
package mcjty.theoneprobe.api;

import net.minecraft.core.BlockPos;

public interface IProbeHitData {
    BlockPos getPos();
}
