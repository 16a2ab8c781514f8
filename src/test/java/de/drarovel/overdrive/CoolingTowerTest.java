/*
 * Before each test, builds a cooling tower around a north-facing controller and then switches the
 * player back to survival. The build uses the controller in creative mode while the player holds
 * each part in turn. The tests reach the tower only from outside: they fill the input port and
 * drain the output port through block fluid capabilities, tick the server, and read the
 * controller's screen. The port fields are absolute positions that match this build, so they must
 * move together with ctrl.
 */
package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import de.drarovel.overdrive.fluid.ODFluids;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.menu.CoolingTowerScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The cooling tower, built by its controller's creative auto-build; steam in, cryofluid out. */
class CoolingTowerTest {
    @TempDir Path world;
    Booted booted;
    ServerLevel level;
    final BlockPos ctrl = new BlockPos(0, 64, 0); // faces north: centre (0, 64, 2)
    /**
     * Two blocks east of the centre (0, 64, 2), one above the controller; the tests reach it
     * through its east face.
     */
    final BlockPos inputPort = new BlockPos(2, 65, 2);
    /**
     * Two blocks west of the centre and seven above the controller; the tests reach it through its
     * west face.
     */
    final BlockPos outputPort = new BlockPos(-2, 71, 2);

    @BeforeEach
    void buildTower() {
        booted = StandInLauncher.boot(world);
        level = booted.level;
        booted.serverPlayer.setGameMode(GameType.CREATIVE);
        // Stands the player north of the controller, in front of its north face, before it is
        // used.
        booted.serverPlayer.setPos(0.5, 64, -1.5);
        level.setBlock(ctrl, ODBlocks.COOLING_TOWER_CONTROLLER.get().defaultBlockState(), 3);
        // Each use of the controller with a part in hand adds that kind of part; the ports are
        // done before the casing.
        for (Block b : List.of(ODBlocks.COOLING_TOWER_INPUT_PORT.get(), ODBlocks.COOLING_TOWER_OUTPUT_PORT.get(), ODBlocks.COOLING_TOWER_CASING.get())) {
            Play.useHolding(booted, ctrl, b);
        }
        // Later steps run as a survival player, so nothing in the tests relies on creative mode.
        booted.serverPlayer.setGameMode(GameType.SURVIVAL);
    }

    @Test
    void steamPutIntoTheInputPortComesOutAsCryofluid() {
        IFluidHandler in = level.getCapability(Capabilities.FluidHandler.BLOCK, inputPort, Direction.EAST);
        // All 2500 mB is accepted. The readings below mean 2000 mB of steam went into two batches
        // and 500 mB is left, while 200 mB of cryofluid was made: 1000 mB of steam gives 100 mB
        // per batch.
        assertEquals(2500, in.fill(new FluidStack(ODFluids.STEAM_SOURCE.get(), 2500), IFluidHandler.FluidAction.EXECUTE));
        booted.tick(45); // two batches of 20 ticks, plus binding ticks

        Play.open(booted, ctrl);
        CoolingTowerScreen screen = assertInstanceOf(CoolingTowerScreen.class, booted.minecraft.screen);
        List<String> shown = Play.texts(screen);
        assertTrue(shown.containsAll(List.of("In: Steam", "500 mB / 8 B", "Cryofluid: 200 mB / 16 B")), shown.toString());

        IFluidHandler out = level.getCapability(Capabilities.FluidHandler.BLOCK, outputPort, Direction.WEST);
        // Asking for 500 mB returns only the 200 mB the tank holds.
        FluidStack taken = out.drain(500, IFluidHandler.FluidAction.EXECUTE);
        assertEquals(ODFluids.CRYOFLUID_SOURCE.get(), taken.getFluid());
        assertEquals(200, taken.getAmount());
    }

    @Test
    void aMissingCasingStopsTheTowerAndTheScreenNamesIt() {
        // (-2, 66, 3) minus the controller at (0, 64, 0) is (-2, 2, 3), the relative position the
        // Stats page is expected to name.
        level.setBlock(new BlockPos(-2, 66, 3), Blocks.AIR.defaultBlockState(), 3);
        IFluidHandler in = level.getCapability(Capabilities.FluidHandler.BLOCK, inputPort, Direction.EAST);
        in.fill(new FluidStack(ODFluids.STEAM_SOURCE.get(), 1000), IFluidHandler.FluidAction.EXECUTE);
        booted.tick(30);

        IFluidHandler out = level.getCapability(Capabilities.FluidHandler.BLOCK, outputPort, Direction.WEST);
        // With a wall block gone, no cryofluid is made within these 30 ticks.
        assertTrue(out.getFluidInTank(0).isEmpty());
        assertEquals(1000, in.getFluidInTank(0).getAmount(), "an invalid tower takes nothing from its port");
        Play.open(booted, ctrl);
        CoolingTowerScreen screen = (CoolingTowerScreen) booted.minecraft.screen;
        // The wrong-block message is on the Stats page, so that page is opened before the texts
        // are read.
        Play.button(screen, "Stats").onPress();
        List<String> shown = Play.texts(screen);
        assertTrue(shown.contains("Wrong wall block (-2,2,3)"), shown.toString());
    }
}
