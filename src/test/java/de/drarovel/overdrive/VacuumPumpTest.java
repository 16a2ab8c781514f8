/*
 * Builds the vacuum pump multiblock with helper calls, then ticks a world booted per test and
 * checks the pump's status, progress percentage, counted volume and the vacuum level held in its
 * output port and pipes. The counted volume is the pump's own 27 blocks plus each connected pipe,
 * and behind a pipe a ring's volume as well. The wait times come from the evacuation time, which
 * grows with that volume. Status moves between OFFLINE, EVACUATING, LEAK and STABLE as power,
 * pipes, casing and wrenched sides change.
 */
package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import de.drarovel.overdrive.block.elena.ELENAVacuumPortEntity;
import de.drarovel.overdrive.block.vacuum.IVacuumNode;
import de.drarovel.overdrive.block.vacuum.VacuumPumpBlockEntity;
import de.drarovel.overdrive.block.vacuum.VacuumPumpBlockEntity.VacuumStatus;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.menu.VacuumPumpMenu;
import de.drarovel.overdrive.menu.VacuumPumpScreen;

import java.nio.file.Path;
import java.util.List;

import mcjty.theoneprobe.api.StandInProbe;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The vacuum pump multiblock is built, powered, evacuates and feeds vacuum down a pipe. */
class VacuumPumpTest {
    @TempDir Path world;

    static final BlockPos PUMP = new BlockPos(0, 64, 0);
    /**
     * Facing south, every output port and pipe in these tests runs north, along
     * FACING.getOpposite().
     */
    static final Direction FACING = Direction.SOUTH;

    private static float vacuum(ServerLevel level, BlockPos pos) {
        // Works for the port and for pipes alike, since both are read through the same IVacuumNode
        // getter on the block entity.
        return IVacuumNode.getVacuumLevel(level.getBlockEntity(pos));
    }

    @Test
    void builtAndPoweredPumpEvacuatesFeedsPipesAndReportsABrokenCasing() {
        Booted b = StandInLauncher.boot(world);
        ServerLevel level = b.level;

        // The pump alone is no structure.
        level.setBlock(PUMP, Play.facing(ODBlocks.VACUUM_PUMP.get(), FACING), 3);
        b.tick(1);
        VacuumPumpBlockEntity pump = (VacuumPumpBlockEntity) level.getBlockEntity(PUMP);
        // With only the controller block placed there is no structure, and the status is OFFLINE.
        assertEquals(VacuumStatus.OFFLINE, pump.getStatus());

        // buildPump returns the output port, and every pipe position here is measured from it.
        BlockPos port = Play.buildPump(level, PUMP, FACING);
        BlockPos pipe1 = port.relative(FACING.getOpposite());
        BlockPos pipe2 = pipe1.relative(FACING.getOpposite());
        Play.pipes(level, pipe1, FACING.getOpposite(), 2);
        // Five ticks are enough for the pump to validate and count its volume, but it has no power
        // yet.
        b.tick(5);
        assertTrue(pump.isValidStructure());
        assertEquals(VacuumStatus.EVACUATING, pump.getStatus());
        assertEquals(0, pump.getVacuumProgress(), "no power, no progress");
        // 27 + 2 = 29, the volume all later timings use.
        assertEquals(27 + 2, pump.getVolume(), "own 27 blocks + two pipes");

        Play.powerPump(level, PUMP, FACING);
        // After 20 powered ticks the pump is part way: progress must be strictly between 0 and
        // 100.
        b.tick(20);
        assertEquals(VacuumStatus.EVACUATING, pump.getStatus());
        assertTrue(pump.getVacuumProgress() > 0 && pump.getVacuumProgress() < 100, "progress " + pump.getVacuumProgress());
        assertTrue(pump.getEnergyStored() > 0, "the energy port handed the cube's energy to the pump");

        // 20 + 200 = 220 powered ticks, past the 215 needed, so the pump must be STABLE at 100%.
        b.tick(200); // evacuation time = 29 blocks x 200/27 ticks = 215
        assertEquals(VacuumStatus.STABLE, pump.getStatus());
        assertEquals(100, pump.getVacuumProgress());
        // Forty more ticks let the vacuum spread from the port along both pipes.
        b.tick(40);
        assertEquals(1f, vacuum(level, port), 0.01f);
        assertTrue(vacuum(level, pipe2) > 0.95f, "vacuum reached the far pipe: " + vacuum(level, pipe2));

        // The probe on the output port shows its vacuum level and the pump's volume.
        List<StandInProbe.Line> lines = StandInProbe.INSTANCE.probe(level, port, b.serverPlayer);
        // plain() compares the probe lines without formatting.
        assertTrue(lines.stream().anyMatch(l -> l.plain().equals("100/100%")), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.plain().contains("Volume: 29")), lines.toString());

        // Right-click opens the pump's screen with its status, volume and energy.
        Play.open(b, PUMP);
        assertInstanceOf(VacuumPumpScreen.class, b.minecraft.screen);
        List<String> texts = Play.texts(b.minecraft.screen);
        assertTrue(texts.contains("Stable"), texts.toString());
        assertTrue(texts.contains("Volume: 29"), texts.toString());
        // The menu is read on the client player, so the energy must have reached the open menu as
        // well.
        assertTrue(((VacuumPumpMenu) b.player.containerMenu).getEnergy() > 0);

        // Cutting the power until the buffer runs dry takes the pump offline; with the power back it evacuates again.
        level.setBlock(Play.energyPort(PUMP, FACING).relative(FACING.getClockWise()), Blocks.AIR.defaultBlockState(), 3);
        // Stops as soon as the pump is OFFLINE; the 25000 bound keeps the test finite if the
        // buffer never drains, and the next line then fails.
        for (int i = 0; i < 25000 && pump.getStatus() != VacuumStatus.OFFLINE; i++) b.tick(1);
        assertTrue(Play.texts(b.minecraft.screen).contains("Offline"));
        Play.powerPump(level, PUMP, FACING);
        // 420 ticks cover a full 215-tick evacuation with room for the vacuum to reach the port
        // again.
        b.tick(420);
        assertEquals(VacuumStatus.STABLE, pump.getStatus());
        assertEquals(1f, vacuum(level, port), 0.01f);

        // Breaking one casing takes the pump offline, the screen says so and the port is fed 0 at once.
        level.setBlock(PUMP.relative(FACING.getOpposite()).above(), Blocks.AIR.defaultBlockState(), 3);
        b.tick(1);
        assertEquals(VacuumStatus.OFFLINE, pump.getStatus());
        // The client menu must report the broken structure after just one tick.
        assertFalse(((VacuumPumpMenu) b.player.containerMenu).isValidStructure());
        assertTrue(Play.texts(b.minecraft.screen).contains("Offline"));
        // Below 0.6 a tick after the break, from 1 before, so the port's level falls at once
        // rather than stepping down slowly.
        assertTrue(vacuum(level, port) < 0.6f, "port no longer held at vacuum: " + vacuum(level, port));
    }

    @Test
    void outputPortWithoutAnyConnectionLeaksUntilAPipeIsAttached() {
        Booted b = StandInLauncher.boot(world);
        BlockPos port = Play.buildPump(b.level, PUMP, FACING);
        Play.powerPump(b.level, PUMP, FACING);
        // With no pipe on the port there is nothing to hold vacuum: after 30 powered ticks the
        // status is LEAK.
        b.tick(30);
        VacuumPumpBlockEntity pump = (VacuumPumpBlockEntity) b.level.getBlockEntity(PUMP);
        assertEquals(VacuumStatus.LEAK, pump.getStatus());
        assertEquals(0, pump.getVacuumProgress(), "a leak never advances");
        assertEquals(0f, vacuum(b.level, port));

        // One pipe on the port's north side gives the vacuum somewhere to go.
        Play.pipes(b.level, port.relative(FACING.getOpposite()), FACING.getOpposite(), 1);
        b.tick(5);
        assertEquals(VacuumStatus.EVACUATING, pump.getStatus());
        // Progress resumes within five ticks because the pump is already powered.
        assertTrue(pump.getVacuumProgress() > 0);
    }

    @Test
    void wrenchClosesAPipeSideSoVacuumStopsThere() {
        Booted b = StandInLauncher.boot(world);
        BlockPos port = Play.buildPump(b.level, PUMP, FACING);
        Play.powerPump(b.level, PUMP, FACING);
        Direction out = FACING.getOpposite();
        BlockPos pipe1 = port.relative(out);
        BlockPos pipe2 = pipe1.relative(out);
        Play.pipes(b.level, pipe1, out, 2);
        // Close pipe1's side towards pipe2 with the wrench.
        Play.wrench(b, pipe1, out);
        // 260 ticks are past one full evacuation, enough to reach STABLE and to fill pipe1.
        b.tick(260);
        VacuumPumpBlockEntity pump = (VacuumPumpBlockEntity) b.level.getBlockEntity(PUMP);
        assertEquals(VacuumStatus.STABLE, pump.getStatus());
        assertTrue(vacuum(b.level, pipe1) > 0.9f, "pipe1 " + vacuum(b.level, pipe1));
        assertEquals(0f, vacuum(b.level, pipe2), "the closed side lets nothing through");

        // A second click opens it again.
        Play.wrench(b, pipe1, out);
        // The same wrench click toggles the side open, and within 60 ticks pipe2 fills past half.
        b.tick(60);
        assertTrue(vacuum(b.level, pipe2) > 0.5f, "pipe2 " + vacuum(b.level, pipe2));
    }

    /** A pump counts the volume of an ELENA ring behind a pipe, and stops counting it once the ring is taken down. */
    @Test
    void pumpDropsTheVolumeOfADismantledElenaRing() {
        Booted b = StandInLauncher.boot(world);
        BlockPos port = Play.buildPump(b.level, PUMP, FACING);
        Play.powerPump(b.level, PUMP, FACING);
        BlockPos pipe = port.relative(FACING.getOpposite());
        Play.pipes(b.level, pipe, FACING.getOpposite(), 1);
        BlockPos elenaPort = pipe.relative(FACING.getOpposite());
        // The ELENA controller sits three cells east of its vacuum port, facing north; no casing
        // is placed, yet the volume below counts the ring.
        BlockPos ctrl = elenaPort.relative(Direction.EAST, 3);
        b.level.setBlock(ctrl, Play.facing(ODBlocks.ELENA_CONTROLLER.get(), Direction.NORTH), 3);
        b.level.setBlock(elenaPort, ODBlocks.ELENA_VACUUM_PORT.get().defaultBlockState(), 3);
        b.tick(5);
        VacuumPumpBlockEntity pump = (VacuumPumpBlockEntity) b.level.getBlockEntity(PUMP);
        // Pump 27, one pipe, and 72 for the ELENA ring reached through its vacuum port.
        assertEquals(27 + 1 + 72, pump.getVolume());
        b.level.setBlock(ctrl, Blocks.AIR.defaultBlockState(), 3);
        // The test waits 45 ticks, so the pump must drop the ring's volume within that time of the
        // controller being removed.
        b.tick(45);
        assertEquals(27 + 1, pump.getVolume(), "the ring is gone");
    }
}
