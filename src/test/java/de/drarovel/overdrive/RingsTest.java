/*
 * Drives the AD and ELENA antimatter rings through real server ticks in a world booted fresh for
 * each test. runRing places a controller and has a creative player build the ring around it. It
 * then holds the energy and vacuum ports full every tick while antimatter waits in the input port,
 * and checks the output tank and the controller screen. The rate test sends client payloads and
 * reads back the rate each controller keeps. The fractional test changes the rate part way through
 * and watches how long a charge takes.
 */
package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.IAntimatterHandler;
import de.drarovel.overdrive.antimatter.ODAntimatterCapability;
import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.block.ad.ADControllerEntity;
import de.drarovel.overdrive.block.vacuum.IVacuumNode;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.menu.ADControllerScreen;
import de.drarovel.overdrive.menu.ELENAControllerScreen;
import de.drarovel.overdrive.network.ADEnergyRatePayload;
import de.drarovel.overdrive.network.ELENAEnergyRatePayload;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The AD and ELENA rings, built by their controllers' creative auto-build, turn antimatter into the next stage. */
class RingsTest {
    /**
     * JUnit hands each test a new empty directory, so every test boots into a world with nothing
     * carried over from another.
     */
    @TempDir Path world;
    /**
     * Reassigned by boot before every test, so fields read in a test always belong to that test's
     * world.
     */
    Booted booted;
    /**
     * Every ring position below is derived from this cell, so moving it moves the whole ring.
     */
    final BlockPos ctrl = new BlockPos(0, 64, 0);

    @BeforeEach
    void boot() {
        booted = StandInLauncher.boot(world);
        // Two blocks south of the controller: rings extend north from it (centre `radius` north,
        // outer edge `radius` beyond), so this spot is outside every ring cell.
        booted.serverPlayer.setPos(0.5, 64, 2.5);
    }

    @Test
    void adRingDeceleratesAntiprotons() {
        // Order matters: index 0 is placed as the controller and indices 1 to 5 are held in this
        // order, matching the four cells in runRing's ports list and then the casing.
        runRing(List.of(ODBlocks.AD_CONTROLLER.get(), ODBlocks.AD_ENERGY_INPUT_PORT.get(), ODBlocks.AD_VACUUM_PORT.get(),
                        ODBlocks.AD_INPUT_PORT.get(), ODBlocks.AD_OUTPUT_PORT.get(), ODBlocks.AD_CASING.get()),
                4, ODAntimatters.ANTIPROTONS, ODAntimatters.DECELERATED_ANTIPROTONS, ADControllerScreen.class);
    }

    @Test
    void elenaRingCoolsDeceleratedAntiprotons() {
        // Radius 2 against the AD's 4, so the ELENA ring's port cells sit closer to its
        // controller.
        runRing(List.of(ODBlocks.ELENA_CONTROLLER.get(), ODBlocks.ELENA_ENERGY_INPUT_PORT.get(), ODBlocks.ELENA_VACUUM_PORT.get(),
                        ODBlocks.ELENA_INPUT_PORT.get(), ODBlocks.ELENA_OUTPUT_PORT.get(), ODBlocks.ELENA_CASING.get()),
                2, ODAntimatters.DECELERATED_ANTIPROTONS, ODAntimatters.COOLED_ANTIPROTONS, ELENAControllerScreen.class);
    }

    @Test
    void ratePayloadsClampToEachRingsRange() {
        // Two blocks east gives the second controller its own block entity, with no shared cell
        // with the first.
        BlockPos elena = ctrl.east().east();
        booted.level.setBlock(ctrl, ODBlocks.AD_CONTROLLER.get().defaultBlockState(), 3);
        booted.level.setBlock(elena, ODBlocks.ELENA_CONTROLLER.get().defaultBlockState(), 3);
        ADControllerEntity ad = (ADControllerEntity) booted.level.getBlockEntity(ctrl);
        // The ELENA controller's block entity is cast to ADControllerEntity as well, so the test
        // needs it to be that type or a subtype.
        ADControllerEntity el = (ADControllerEntity) booted.level.getBlockEntity(elena);

        // Integer.MAX_VALUE must end up as 200,000,000 for the AD, while 150,000,000 must end up
        // as 100,000,000 for ELENA, so each ring has its own upper bound.
        PacketDistributor.sendToServer(new ADEnergyRatePayload(ctrl, Integer.MAX_VALUE));
        PacketDistributor.sendToServer(new ELENAEnergyRatePayload(elena, 150_000_000));
        // The rates are read after a single tick, so the queued payloads must be applied within
        // it.
        booted.tick(1);
        assertEquals(200_000_000, ad.getEnergyRate());
        assertEquals(100_000_000, el.getEnergyRate());
        // Negative and zero both must come back as 1, the lowest rate either ring keeps.
        PacketDistributor.sendToServer(new ADEnergyRatePayload(ctrl, -7));
        PacketDistributor.sendToServer(new ELENAEnergyRatePayload(elena, 0));
        booted.tick(1);
        assertEquals(1, ad.getEnergyRate());
        assertEquals(1, el.getEnergyRate());
    }

    /** blocks: controller, energy port, vacuum port, input port, output port, casing; radius: the ring's outer radius. */
    private void runRing(List<Block> blocks, int radius, Antimatter in, Antimatter out, Class<? extends Screen> screenType) {
        var level = booted.level;
        level.setBlock(ctrl, blocks.get(0).defaultBlockState(), 3); // faces north: centre `radius` blocks north
        BlockPos centre = ctrl.offset(0, 0, -radius);
        // Held one by one, the creative auto-build puts each port in the first free middle-layer cell (lowest x, then z),
        // then fills the rest with casing.
        List<BlockPos> ports = List.of(centre.offset(-radius, 0, -radius), centre.offset(-radius, 0, 1 - radius),
                centre.offset(-radius, 0, 2 - radius), centre.offset(-radius, 0, 3 - radius));
        // The class comment's auto-build is the creative one, so the player is creative only while
        // holding the five blocks.
        booted.serverPlayer.setGameMode(GameType.CREATIVE);
        // Each port is placed before the casing, so the casing fills only the cells the ports left
        // free.
        for (Block held : blocks.subList(1, 6)) Play.useHolding(booted, ctrl, held);
        booted.serverPlayer.setGameMode(GameType.SURVIVAL);

        IEnergyStorage energy = level.getCapability(Capabilities.EnergyStorage.BLOCK, ports.get(0), Direction.UP);
        IVacuumNode vacuum = (IVacuumNode) level.getBlockEntity(ports.get(1));
        IAntimatterHandler input = level.getCapability(ODAntimatterCapability.ANTIMATTER_HANDLER, ports.get(2), Direction.UP);
        IAntimatterHandler output = level.getCapability(ODAntimatterCapability.ANTIMATTER_HANDLER, ports.get(3), Direction.UP);
        // One tick lets the controller check the new structure before validity is asserted.
        booted.tick(1);
        assertTrue(((ADControllerEntity) level.getBlockEntity(ctrl)).isValidStructure(), "the auto-built ring is valid");
        // Not a simulation (false), and all 1000 must be accepted, so the input tank holds at
        // least 1000.
        assertEquals(1000, input.insertAntimatter(0, in, 1000, false)); // what a pipe pushes in
        // 210 ticks cover one 200-tick cycle with slack but stay under two, so exactly one batch
        // of 20 must come out.
        for (int t = 0; t < 210; t++) {
            energy.receiveEnergy(Integer.MAX_VALUE, false); // a cable
            vacuum.setVacuumLevel(1f); // a vacuum pump's feed
            // The feed is stamped with the current game time on every tick, so the port never sees
            // a stale feed during the run.
            vacuum.setVacuumFedTick(level.getGameTime());
            booted.tick(1);
        }

        // Default rate is twice the recipe's energy cost: one 200-tick cycle turns 20 in into 20 out.
        assertEquals(out, output.getAntimatterInTank(0));
        // 20 out and 980 left: 1000 − 20, so one cycle drew exactly 20 from the input.
        assertEquals(20, output.getAmount(0));
        assertEquals(980, input.getAmount(0));

        Play.open(booted, ctrl);
        Screen screen = assertInstanceOf(screenType, booted.minecraft.screen);
        // The whole list of screen texts is the failure message, so a wrong status shows what was
        // drawn instead.
        assertTrue(Play.texts(screen).contains("Running"), Play.texts(screen).toString());
    }

    /** Below one unit per cycle the AD charges in part-charges, at the rate a cycle allows; at the default rate it runs whole 200-tick cycles. */
    @Test
    void adRingChargesFractionallyNoFasterThanItsCycles() {
        var level = booted.level;
        level.setBlock(ctrl, ODBlocks.AD_CONTROLLER.get().defaultBlockState(), 3);
        // Same geometry as runRing with radius 4, so the port offsets below are the same four
        // cells.
        BlockPos centre = ctrl.offset(0, 0, -4);
        booted.serverPlayer.setGameMode(GameType.CREATIVE);
        for (Block held : List.of(ODBlocks.AD_ENERGY_INPUT_PORT.get(), ODBlocks.AD_VACUUM_PORT.get(), ODBlocks.AD_INPUT_PORT.get(),
                ODBlocks.AD_OUTPUT_PORT.get(), ODBlocks.AD_CASING.get())) Play.useHolding(booted, ctrl, held);
        booted.serverPlayer.setGameMode(GameType.SURVIVAL);
        IEnergyStorage energy = level.getCapability(Capabilities.EnergyStorage.BLOCK, centre.offset(-4, 0, -4), Direction.UP);
        IVacuumNode vacuum = (IVacuumNode) level.getBlockEntity(centre.offset(-4, 0, -3));
        IAntimatterHandler input = level.getCapability(ODAntimatterCapability.ANTIMATTER_HANDLER, centre.offset(-4, 0, -2), Direction.UP);
        IAntimatterHandler output = level.getCapability(ODAntimatterCapability.ANTIMATTER_HANDLER, centre.offset(-4, 0, -1), Direction.UP);
        ADControllerEntity ad = (ADControllerEntity) level.getBlockEntity(ctrl);
        // The returned accepted amount is not checked here; runRing already asserts that 1000 fit.
        input.insertAntimatter(0, ODAntimatters.ANTIPROTONS, 1000, false);
        // Five ticks at the default rate, then 400 ticks at the lowered rate.
        for (int t = 0; t < 405; t++) {
            if (t == 5) {
                assertEquals(200, ad.getChargeTicksTotal(), "the default rate (20 per cycle) runs whole cycles");
                ad.setEnergyRate(2_000_000); // factor 0.04: 0.4 units per 200-tick cycle, one unit per 500 ticks
            }
            // Energy and vacuum are topped up every tick, so only the rate limits how fast the
            // charge fills.
            energy.receiveEnergy(Integer.MAX_VALUE, false);
            vacuum.setVacuumLevel(1f);
            vacuum.setVacuumFedTick(level.getGameTime());
            booted.tick(1);
        }
        // 400 × 0.002 = 0.8 of a unit, short of one whole unit, so nothing reaches the output.
        assertEquals(0, output.getAmount(0), "400 ticks at 0.002 per tick make no whole unit");
        // Still 1000, so the assertion requires the ring to take nothing from the input before a
        // charge completes, even after the five default-rate ticks.
        assertEquals(1000, input.getAmount(0));
        // 1 ÷ 0.002 = 500, so the total charge length is set by the lowered rate.
        assertEquals(500, ad.getChargeTicksTotal(), "one unit takes 500 ticks");
    }
}
