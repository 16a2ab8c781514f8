/*
 * Adds a The One Probe fill bar for antimatter pipes and tanks. A pipe shows the totals of its
 * whole network in its tier colour, and a tank shows its first slot in the colour of the stored
 * antimatter. Other blocks add nothing, and neither case shows a bar when it is empty or has no
 * antimatter type.
 */
package de.drarovel.overdrive.integration.top;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.AntimatterNetwork;
import de.drarovel.overdrive.block.antimatter.AntimatterPipeBlockEntity;
import de.drarovel.overdrive.block.antimatter.AntimatterTankEntity;

import mcjty.theoneprobe.api.IProbeHitData;
import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.IProbeInfoProvider;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AntimatterPipeProbeInfoProvider implements IProbeInfoProvider {

    @Override
    public ResourceLocation getID() {
        return ResourceLocation.fromNamespaceAndPath("overdrive", "antimatter_pipe");
    }

    @Override
    public void addProbeInfo(ProbeMode probeMode, IProbeInfo probeInfo, Player player, Level world, BlockState blockState, IProbeHitData data) {
        // The entity at the probed position decides which branch runs; any other entity adds no
        // lines.
        BlockEntity be = world.getBlockEntity(data.getPos());

        if (be instanceof AntimatterPipeBlockEntity pipe) {
            AntimatterNetwork network = pipe.getNetwork();
            // A pipe that is not yet part of a network adds nothing.
            if (network == null) return;

            // These are network totals, so every pipe in the same network shows the same numbers.
            int amount = network.getTotalAmount();
            int capacity = network.getTotalCapacity();
            Antimatter type = network.getType();

            // Both a positive amount and a known type are needed; the bar reads as amount over
            // capacity with a " mB" suffix.
            if (amount > 0 && type != null) {
                probeInfo.progress(amount, capacity, probeInfo.defaultProgressStyle()
                        .filledColor(pipe.getTier().getColor())
                        .backgroundColor(0xFF555555)
                        .width(100)
                        .showText(true)
                        .suffix(Component.literal(" mB")));
            }
        } else if (be instanceof AntimatterTankEntity tank) {
            // Only tank index 0 is read.
            int amount = tank.getAmount(0);
            int capacity = tank.getCapacity(0);
            Antimatter type = tank.getAntimatterInTank(0);

            if (amount > 0 && type != null) {
                probeInfo.progress(amount, capacity, probeInfo.defaultProgressStyle()
                        .filledColor(type.color())
                        .backgroundColor(0xFF555555)
                        .width(100)
                        .showText(true)
                        .suffix(Component.literal(" mB")));
            }
        }
    }
}
