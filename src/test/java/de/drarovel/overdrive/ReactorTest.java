/*
 * Builds an annihilation reactor before each test. A controller facing north is placed, and in
 * creative mode the player uses it while holding each part block, so its auto-build lays out
 * ports, casing, core and glass around the centre 12 blocks north. The tests then feed the reactor
 * through the capabilities of the built ports, hold its vacuum up by writing to the vacuum port on
 * every tick, and press screen buttons or send burn-rate payloads. They check energy, steam,
 * temperature, explosions and the enabled and active flags, and findBlock and find locate built
 * parts by scanning a cube 25 blocks wide around the centre.
 */
package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import de.drarovel.overdrive.antimatter.IAntimatterHandler;
import de.drarovel.overdrive.antimatter.ODAntimatterCapability;
import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.block.annihilation.AnnihilationControllerEntity;
import de.drarovel.overdrive.block.annihilation.AnnihilationVacuumPortEntity;
import de.drarovel.overdrive.block.distiller.CryoDistillerEntity;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.fluid.ODFluids;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.menu.AnnihilationControllerScreen;
import de.drarovel.overdrive.network.AnnihilationBurnRatePayload;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The annihilation reactor, built by its controller's creative auto-build and run from its screen. */
class ReactorTest {
    @TempDir Path world;
    Booted booted;
    ServerLevel level;
    final BlockPos ctrl = new BlockPos(0, 64, 0); // faces north: centre (0, 64, -12)
    /**
     * find and findBlock scan 12 blocks out from here in every direction.
     */
    final BlockPos centre = new BlockPos(0, 64, -12);
    AnnihilationControllerEntity reactor;
    AnnihilationVacuumPortEntity vacuum;

    @BeforeEach
    void buildReactor() {
        booted = StandInLauncher.boot(world);
        level = booted.level;
        // The auto-build through Play.useHolding needs creative mode, and survival is restored
        // once building is done.
        booted.serverPlayer.setGameMode(GameType.CREATIVE);
        // The player stands just south of the controller, at z 2.5.
        booted.serverPlayer.setPos(0.5, 64, 2.5);
        level.setBlock(ctrl, ODBlocks.ANNIHILATION_CONTROLLER.get().defaultBlockState(), 3);
        // Ports first (they take the lowest free wall cells), then casing fills the rest of the torus wall.
        for (Block b : List.of(ODBlocks.ANNIHILATION_ENERGY_OUTPUT.get(), ODBlocks.CELL_DOCKING_PORT.get(),
                ODBlocks.ANNIHILATION_VACUUM_PORT.get(), ODBlocks.COOLANT_INPUT_PORT.get(), ODBlocks.STEAM_OUTPUT_PORT.get(),
                ODBlocks.ANNIHILATION_HEAVY_CASING.get(), ODBlocks.REACTOR_CORE_BLOCK.get(), ODBlocks.CORE_CONTAINMENT_GLASS.get())) {
            // Each block is offered to the controller once, in list order.
            Play.useHolding(booted, ctrl, b);
        }
        booted.serverPlayer.setGameMode(GameType.SURVIVAL);
        reactor = (AnnihilationControllerEntity) level.getBlockEntity(ctrl);
        // The first vacuum port in scan order is kept, and runWithVacuum writes to it.
        vacuum = find(AnnihilationVacuumPortEntity.class);
    }

    @Test
    void dockedFuelAndCoolantMakeEnergyForANeighbourAndSteam() {
        // A cryo distiller under the energy port takes the energy.
        BlockPos energyPort = findBlock(ODBlocks.ANNIHILATION_ENERGY_OUTPUT.get());
        // The distiller below the energy output port is the neighbour that should receive the
        // reactor's energy.
        level.setBlock(energyPort.below(), ODBlocks.CRYO_DISTILLER.get().defaultBlockState(), 3);
        // Besides docking both fuels, this fills the coolant port with 1,000,000 mB of cryofluid.
        fuelAndCool(1_000_000);

        Play.open(booted, ctrl);
        AnnihilationControllerScreen screen = assertInstanceOf(AnnihilationControllerScreen.class, booted.minecraft.screen);
        // onPress runs the button's action as a click would.
        Play.button(screen, "ACTIVATE").onPress();
        runWithVacuum(200);

        assertTrue(reactor.isActive());
        CryoDistillerEntity consumer = (CryoDistillerEntity) level.getBlockEntity(energyPort.below());
        // 100 × 10,000 = 1,000,000 energy must have reached the distiller after 200 ticks.
        assertTrue(consumer.getEnergyStored() >= 100 * 10_000, "energy left the port: " + consumer.getEnergyStored());
        FluidStack steam = steamPort().getFluidInTank(0);
        assertEquals(ODFluids.STEAM_SOURCE.get(), steam.getFluid());
        assertTrue(steam.getAmount() > 0);
        // With coolant the core must stay between 100 and 400 K.
        assertTrue(reactor.getCoreTemp() > 100 && reactor.getCoreTemp() < 400, "cooled near boiling: " + reactor.getCoreTemp());

        List<String> shown = Play.texts(screen);
        assertTrue(shown.containsAll(List.of("Active", "Annihilating")), shown.toString());
    }

    @Test
    void runningWithoutCoolantAboveBurnRateOneMeltsTheCoreDown() {
        fuelAndCool(0);
        // The payload raises the burn rate to 4.0 before activation.
        PacketDistributor.sendToServer(new AnnihilationBurnRatePayload(ctrl, 4.0));
        Play.open(booted, ctrl);
        Play.button(booted.minecraft.screen, "ACTIVATE").onPress();
        // With no coolant, the core heats 19 × 2 = 38 K per tick over these 150 ticks.
        runWithVacuum(150);

        // No cooling recipe: the core heats 19*sqrt(4) K/t up to the cap, then is pushed over 5000 K.
        assertFalse(reactor.isEnabled(), "meltdown switches the reactor off");
        assertFalse(reactor.isActive());
        // The explosion is centred on the core block at (0, 64, -12) plus 0.5 on each axis, with
        // power 20.
        assertTrue(level.explosions.stream().anyMatch(e -> e[0] == 0.5 && e[1] == 64.5 && e[2] == -11.5 && e[3] == 20f));
    }

    @Test
    void losingVacuumWhileRunningWithFailureModeNoneOnlyShutsDown() {
        // The failure mode is global config, so it is set to NONE and reset to its default in
        // finally.
        ODConfig.REACTOR_FAILURE_MODE.set(ODConfig.ReactorFailureMode.NONE);
        try {
            fuelAndCool(100_000);
            Play.open(booted, ctrl);
            Play.button(booted.minecraft.screen, "ACTIVATE").onPress();
            runWithVacuum(5);
            assertTrue(reactor.isActive());

            // 0.5 is below the 0.9 the reactor needs, and runWithVacuum is not called here, so the
            // fed tick is not refreshed either.
            vacuum.setVacuumLevel(0.5f); // the pump stops: below 0.9
            booted.tick(1);
            assertFalse(reactor.isActive());
            assertTrue(level.explosions.isEmpty());
            // The core block is still in place at the centre.
            assertTrue(level.getBlockState(centre).is(ODBlocks.REACTOR_CORE_BLOCK.get()), "no corium, no damage");
            assertTrue(reactor.isEnabled(), "still switched on: it runs again once vacuum is back");
        } finally {
            ODConfig.REACTOR_FAILURE_MODE.set(ODConfig.REACTOR_FAILURE_MODE.getDefault());
        }
    }

    @Test
    void burnRateBelowTheMinimumIsRaisedAndNonFiniteIsIgnored() {
        // After one tick, -5 has been raised to the 0.1 minimum.
        PacketDistributor.sendToServer(new AnnihilationBurnRatePayload(ctrl, -5));
        booted.tick(1);
        assertEquals(0.1, reactor.getBurnRate());
        PacketDistributor.sendToServer(new AnnihilationBurnRatePayload(ctrl, 250));
        // Both payloads arrive before the same tick: 250 is taken, then NaN is dropped, so the
        // rate stays at 250.
        PacketDistributor.sendToServer(new AnnihilationBurnRatePayload(ctrl, Double.NaN));
        booted.tick(1);
        assertEquals(250, reactor.getBurnRate());
    }

    private void fuelAndCool(int coolantMb) {
        // The first docking port in scan order takes the cell.
        BlockPos cellA = findBlock(ODBlocks.CELL_DOCKING_PORT.get());
        // One port gets a filled positron cell docked, the other has cooled antiprotons piped in.
        IItemHandler dock = level.getCapability(Capabilities.ItemHandler.BLOCK, cellA, Direction.UP);
        // insertItem returns what was not inserted, so an empty stack means the dock took the
        // whole cell.
        assertTrue(dock.insertItem(0, new ItemStack(ODItems.getCellFor(ODAntimatters.POSITRONS)), false).isEmpty());
        // Skipping cellA yields the second docking port.
        BlockPos cellB = findBlock(ODBlocks.CELL_DOCKING_PORT.get(), cellA);
        IAntimatterHandler pipe = level.getCapability(ODAntimatterCapability.ANTIMATTER_HANDLER, cellB, Direction.UP);
        // The return value is the amount accepted, so 4000 means the port took all of it.
        assertEquals(4000, pipe.insertAntimatter(0, ODAntimatters.COOLED_ANTIPROTONS, 4000, false));
        // 0 mB skips the coolant port entirely and leaves the reactor uncooled.
        if (coolantMb > 0) {
            IFluidHandler coolant = level.getCapability(Capabilities.FluidHandler.BLOCK, findBlock(ODBlocks.COOLANT_INPUT_PORT.get()), Direction.UP);
            assertEquals(coolantMb, coolant.fill(new FluidStack(ODFluids.CRYOFLUID_SOURCE.get(), coolantMb), IFluidHandler.FluidAction.EXECUTE));
        }
    }

    private void runWithVacuum(int ticks) {
        // The level and the current game time as fed tick are written before every tick, so the
        // port looks freshly fed whenever the reactor reads it.
        for (int i = 0; i < ticks; i++) {
            vacuum.setVacuumLevel(1f); // what a vacuum pump's output port feeds
            vacuum.setVacuumFedTick(level.getGameTime());
            booted.tick(1);
        }
    }

    private IFluidHandler steamPort() {
        return level.getCapability(Capabilities.FluidHandler.BLOCK, findBlock(ODBlocks.STEAM_OUTPUT_PORT.get()), Direction.UP);
    }

    private BlockPos findBlock(Block block, BlockPos... skip) {
        for (BlockPos p : BlockPos.betweenClosed(centre.offset(-12, -12, -12), centre.offset(12, 12, 12))) {
            // betweenClosed reuses one mutable position, so a match is copied with immutable(),
            // and positions in skip are passed over.
            if (level.getBlockState(p).is(block) && !List.of(skip).contains(p)) return p.immutable();
        }
        throw new AssertionError("not built: " + block);
    }

    private <T> T find(Class<T> type) {
        for (BlockPos p : BlockPos.betweenClosed(centre.offset(-12, -12, -12), centre.offset(12, 12, 12))) {
            // Returns the first block entity of the given type in scan order.
            if (type.isInstance(level.getBlockEntity(p))) return type.cast(level.getBlockEntity(p));
        }
        throw new AssertionError("not built: " + type);
    }

    /** An enabled reactor that waits for vacuum is switched off by clicking SCRAM, also near its right edge. */
    @Test
    void scramSwitchesOffAnEnabledButIdleReactor() {
        Play.open(booted, ctrl);
        AnnihilationControllerScreen screen = assertInstanceOf(AnnihilationControllerScreen.class, booted.minecraft.screen);
        Play.button(screen, "ACTIVATE").onPress();
        // One tick lets the server act on ACTIVATE; with no vacuum fed, the reactor is enabled but
        // not active.
        booted.tick(1);
        assertTrue(reactor.isEnabled());
        assertFalse(reactor.isActive(), "no vacuum: enabled but idle");
        Play.texts(screen);
        // SCRAM spans x 116..219 of the panel at y 168..183; 212 is inside it, near its right edge.
        assertTrue(screen.mouseClicked(screen.leftPos + 212, screen.topPos + 175, 0));
        // The tick lets the server act on the click.
        booted.tick(1);
        assertFalse(reactor.isEnabled(), "SCRAM switched the reactor off");
    }
}
