// Stand-in for the host's mcjty.theoneprobe.api.IProbeInfoProvider: adds probe lines for a looked-at block.
package mcjty.theoneprobe.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface IProbeInfoProvider {
    ResourceLocation getID();
    void addProbeInfo(ProbeMode a0, IProbeInfo a1, Player a2, Level a3, BlockState a4, IProbeHitData a5);
}
