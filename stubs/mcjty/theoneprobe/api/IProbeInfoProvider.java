// Stand-in for the host's mcjty.theoneprobe.api.IProbeInfoProvider: only what the mod calls, not the real thing.
package mcjty.theoneprobe.api;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;
import net.minecraft.resources.ResourceLocation;

public interface IProbeInfoProvider {
    default ResourceLocation getID() { return null; }
    default void addProbeInfo(ProbeMode a0, IProbeInfo a1, Player a2, Level a3, BlockState a4, IProbeHitData a5) {}
}
