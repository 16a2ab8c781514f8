/*
 * Adds The One Probe lines for vacuum pumps and the multiblock parts around them. Blocks are first
 * filtered by class, then handled according to their block entity. Vacuum nodes get a vacuum bar,
 * and the annihilation controller gets a full status readout and returns there. In every other
 * case, the pump's volume and energy usage are shown, using either the probed entity itself or the
 * first pump found nearby.
 */
package de.drarovel.overdrive.integration.top;

import de.drarovel.overdrive.block.accelerator.AcceleratorVacuumInputPortBlock;
import de.drarovel.overdrive.block.ad.ADVacuumPortBlock;
import de.drarovel.overdrive.block.annihilation.AnnihilationControllerBlock;
import de.drarovel.overdrive.block.annihilation.AnnihilationControllerEntity;
import de.drarovel.overdrive.block.annihilation.AnnihilationVacuumPortBlock;
import de.drarovel.overdrive.block.annihilation.CoolantInputPortBlock;
import de.drarovel.overdrive.block.annihilation.SteamOutputPortBlock;
import de.drarovel.overdrive.block.elena.ELENAVacuumPortBlock;
import de.drarovel.overdrive.block.vacuum.EnergyInputPortBlock;
import de.drarovel.overdrive.block.vacuum.IVacuumNode;
import de.drarovel.overdrive.block.vacuum.PumpCasingBlock;
import de.drarovel.overdrive.block.vacuum.VacuumOutputPortBlock;
import de.drarovel.overdrive.block.vacuum.VacuumPipeBlock;
import de.drarovel.overdrive.block.vacuum.VacuumPumpBlock;
import de.drarovel.overdrive.block.vacuum.VacuumPumpBlockEntity;
import de.drarovel.overdrive.util.ODFormat;

import mcjty.theoneprobe.api.IProbeHitData;
import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.IProbeInfoProvider;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class VacuumPumpProbeInfoProvider implements IProbeInfoProvider {

    @Override
    public ResourceLocation getID() {
        return ResourceLocation.fromNamespaceAndPath("overdrive", "vacuum_pump");
    }

    @Override
    public void addProbeInfo(ProbeMode probeMode, IProbeInfo probeInfo, Player player, Level world, BlockState blockState, IProbeHitData data) {
        Block block = blockState.getBlock();
        boolean isPumpBlock = block instanceof VacuumPumpBlock;
        // Only blocks of these classes pass the filter, so a new vacuum-related block needs adding
        // here or it shows nothing, even if its entity is a vacuum node.
        boolean isRelated = block instanceof PumpCasingBlock || block instanceof EnergyInputPortBlock
                || block instanceof VacuumOutputPortBlock || block instanceof VacuumPipeBlock
                || block instanceof AcceleratorVacuumInputPortBlock || block instanceof ADVacuumPortBlock
                || block instanceof ELENAVacuumPortBlock || block instanceof AnnihilationVacuumPortBlock
                || block instanceof AnnihilationControllerBlock || block instanceof CoolantInputPortBlock
                || block instanceof SteamOutputPortBlock;

        if (!isPumpBlock && !isRelated) return;

        BlockEntity be = world.getBlockEntity(data.getPos());

        if (be instanceof IVacuumNode node) {
            // The vacuum level is scaled by 100 and rounded for the 0 to 100 bar; for example,
            // 0.876 gives 88.
            int vac = Math.round(node.getVacuumLevel() * 100);
            probeInfo.progress(vac, 100, probeInfo.defaultProgressStyle().filledColor(0xFF44AAFF)
                    .backgroundColor(0xFF555555)
                    .width(100)
                    .showText(true)
                    .suffix(Component.literal("%")));
        }

        // getVacuumPercent is already a percentage; the bar turns green at 99 and above.
        if (be instanceof AnnihilationControllerEntity ann) {
            int vac = Math.round(ann.getVacuumPercent());
            probeInfo.progress(vac, 100, probeInfo.defaultProgressStyle().filledColor(vac >= 99 ? 0xFF22CC55 : 0xFF44AAFF)
                    .backgroundColor(0xFF555555)
                    .width(100)
                    .showText(true)
                    .suffix(Component.literal("% Vakuum")));
            // The core temperature is rounded to whole degrees and shown against a fixed 5000.
            probeInfo.text(Component.literal(String.format("Temp: %.0f C / %d C", ann.getCoreTemp(), 5000)));
            probeInfo.text(Component.literal("Energy: " + ODFormat.formatEnergy(ann.getEnergyStored())));
            if (!ann.isValidStructure()) {
                probeInfo.text(Component.literal("Invalid Structure").withStyle(s -> s.withColor(0xFF5555)));
                // Each pair gives the ports found in the last structure check against the number
                // needed: 2 cell ports and 1 each of vacuum, coolant, steam and energy.
                probeInfo.text(Component.literal(String.format("Cell %d/%d Vacuum %d/%d Coolant %d/%d Steam %d/%d Energy %d/%d",
                        ann.getLastCellPorts(), 2, ann.getLastVacuumPorts(), 1,
                        ann.getLastCoolantPorts(), 1, ann.getLastSteamPorts(), 1,
                        ann.getLastEnergyPorts(), 1)));
            } else {
                probeInfo.text(Component.literal(ann.isActive() ? "Annihilating" : "Idle")
                        .withStyle(s -> s.withColor(ann.isActive() ? 0x22CC55 : 0xCCAA22)));
            }
            // Returning here means the controller never gets the pump line below.
            return;
        }

        VacuumPumpBlockEntity pump = null;
        if (be instanceof VacuumPumpBlockEntity p) {
            pump = p;
        } else {
            pump = findPump(world, data.getPos());
        }

        if (pump != null) {
            IProbeInfo horizontal = probeInfo.horizontal();
            // Volume and energy usage go on one row with a two-space spacer between them.
            horizontal.text(Component.translatable("container.overdrive.vacuum_pump.volume", pump.getVolume()));
            horizontal.text(Component.literal("  "));
            horizontal.text(Component.translatable("container.overdrive.vacuum_pump.usage", pump.getEnergyUsage()));
        }
    }

    /**
     * Scans the 5 by 5 by 5 cube centred on pos (125 positions, including pos itself), with x as
     * the outer loop, and returns the first pump entity it finds, or null when there is none.
     */
    private VacuumPumpBlockEntity findPump(Level world, BlockPos pos) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (world.getBlockEntity(pos.offset(dx, dy, dz)) instanceof VacuumPumpBlockEntity p) return p;
                }
            }
        }
        return null;
    }
}
