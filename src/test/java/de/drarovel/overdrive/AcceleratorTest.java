/*
 * Starts a world in a fresh temporary directory for each test, builds an accelerator ring around a
 * controller through player actions and then advances the server by ticks. One test feeds iridium,
 * vacuum and energy and follows the antiprotons into a pipe and the controller screen's controls.
 * Others check that the energy rate payload is clamped and ignored from out of reach, that the
 * ring stays idle without vacuum and refuses energy once broken, and that a low energy rate
 * stretches the charge time. The vacuum evacuation setting is changed by some tests and restored
 * after each one.
 */
package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.block.accelerator.AcceleratorOutputEntity;
import de.drarovel.overdrive.block.accelerator.IridiumTargetEntity;
import de.drarovel.overdrive.block.accelerator.ParticleAcceleratorControllerEntity;
import de.drarovel.overdrive.block.antimatter.AntimatterPipeBlockEntity;
import de.drarovel.overdrive.block.vacuum.VacuumPumpBlockEntity;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.fluid.ODItemsFluid;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.menu.AcceleratorControllerScreen;
import de.drarovel.overdrive.network.AcceleratorEnergyRatePayload;

import java.nio.file.Path;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The accelerator ring (controller at 0,64,0 facing east, ring centre 25,64,0) runs the
 * collision recipe with a pump's vacuum and a creative cube's energy.
 */
class AcceleratorTest {
    /**
     * JUnit gives each test its own empty directory, so no test sees another's world.
     */
    @TempDir Path world;

    static final BlockPos CTRL = new BlockPos(0, 64, 0);
    // Middle-layer wall slots (25 from the centre) with free outside neighbours.
    static final BlockPos TARGET = new BlockPos(50, 64, 0);
    /**
     * Next to the target in the same wall, with the outside neighbour free for the pipe from the
     * pump.
     */
    static final BlockPos VACUUM_PORT = new BlockPos(50, 64, 1);
    static final BlockPos OUTPUT = new BlockPos(25, 64, 25);
    static final BlockPos ENERGY_PORT = new BlockPos(25, 64, -25);
    // Pump east of the vacuum port: output port at 52, pipe at 51.
    static final BlockPos PUMP = new BlockPos(54, 64, 1);

    /**
     * The config value outlives a single test, so without this reset a fast pump set by one test
     * would carry over into the next.
     */
    @AfterEach
    void resetConfig() {
        ODConfig.VACUUM_EVAC_TICKS_PER_BLOCK.set(ODConfig.VACUUM_EVAC_TICKS_PER_BLOCK.getDefault());
    }

    /** A creative player auto-builds the casing ring from the controller, then swaps in the special blocks. */
    private static ParticleAcceleratorControllerEntity buildRing(Booted b) {
        ServerLevel level = b.level;
        // Flag 3 updates neighbours and sends the change to clients.
        level.setBlock(CTRL, Play.facing(ODBlocks.PARTICLE_ACCELERATOR_CONTROLLER.get(), Direction.EAST), 3);
        // The auto-build runs in creative; the player goes back to survival before the bucket is
        // used, and the check that an empty bucket is left in hand follows that.
        b.serverPlayer.setGameMode(GameType.CREATIVE);
        Play.useHolding(b, CTRL, ODBlocks.ACCELERATOR_CASING.get());
        b.serverPlayer.setGameMode(GameType.SURVIVAL);
        // These placements overwrite casing blocks that the auto-build put at the wall positions.
        place(level, TARGET, ODBlocks.IRIDIUM_TARGET.get());
        place(level, VACUUM_PORT, ODBlocks.ACCELERATOR_VACUUM_INPUT_PORT.get());
        place(level, OUTPUT, ODBlocks.ACCELERATOR_OUTPUT.get());
        place(level, ENERGY_PORT, ODBlocks.ACCELERATOR_ENERGY_INPUT_PORT.get());
        // The structure is only checked once the world ticks, so callers tick before asserting
        // isValidStructure.
        return (ParticleAcceleratorControllerEntity) level.getBlockEntity(CTRL);
    }

    private static void place(ServerLevel level, BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), 3);
    }

    /** The player empties a bucket of liquid iridium into the target. */
    private static void fillTarget(Booted b) {
        ItemStack bucket = new ItemStack(ODItemsFluid.LIQUID_IRIDIUM_BUCKET.get());
        b.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, bucket);
        // Calls useItemOn on the block state directly, with a hit on the target's east face,
        // instead of going through a full client click.
        b.level.getBlockState(TARGET).useItemOn(bucket, b.level, b.serverPlayer, InteractionHand.MAIN_HAND, Play.hit(TARGET, Direction.EAST));
    }

    private static void feedVacuum(Booted b) {
        // The pump faces east, so its output port ends up at x 52 and one pipe at x 51 closes the
        // gap to the vacuum port at x 50.
        BlockPos pumpPort = Play.buildPump(b.level, PUMP, Direction.EAST);
        Play.powerPump(b.level, PUMP, Direction.EAST);
        Play.pipes(b.level, pumpPort.west(), Direction.WEST, 1);
    }

    @Test
    void ringWithIridiumVacuumAndEnergyMakesAntiprotonsThatAPipeCarriesAway() {
        ODConfig.VACUUM_EVAC_TICKS_PER_BLOCK.set(0.05); // server setting: a fast pump for a big ring
        Booted b = StandInLauncher.boot(world);
        ServerLevel level = b.level;
        ParticleAcceleratorControllerEntity ctrl = buildRing(b);
        fillTarget(b);
        // A single bucket puts 1000 mB into the target's tank.
        assertEquals(1000, ((IridiumTargetEntity) level.getBlockEntity(TARGET)).getTank().getFluidAmount());
        assertTrue(b.serverPlayer.getItemInHand(InteractionHand.MAIN_HAND).is(Items.BUCKET));
        feedVacuum(b);
        place(level, ENERGY_PORT.north(), ODBlocks.CREATIVE_ENERGY_CUBE.get());
        // An antimatter pipe outside the output, set to pull from it with the wrench (normal -> push -> pull).
        BlockPos amPipe = OUTPUT.south();
        place(level, amPipe, ODBlocks.ANTIMATTER_PIPE_BASIC.get());
        // Two wrench clicks on the north arm move it from normal through push to pull.
        Play.wrench(b, amPipe, Direction.NORTH);
        Play.wrench(b, amPipe, Direction.NORTH);

        // Five ticks are enough for the structure check, the first energy transfer and the pump to
        // measure the ring.
        b.tick(5);
        assertTrue(ctrl.isValidStructure());
        assertTrue(ctrl.getEnergyStoredLong() > 0, "the energy port fed the controller");
        VacuumPumpBlockEntity pump = (VacuumPumpBlockEntity) level.getBlockEntity(PUMP);
        assertTrue(pump.getVolume() > 1000, "the pump counts the ring's volume: " + pump.getVolume());

        b.tick(250);
        AcceleratorOutputEntity out = (AcceleratorOutputEntity) level.getBlockEntity(OUTPUT);
        AntimatterPipeBlockEntity pipe = (AntimatterPipeBlockEntity) level.getBlockEntity(amPipe);
        // The pipe may already have pulled part of the output away, so both stores are counted.
        int made = out.getAntimatterTank().getAmount(0) + pipe.getLocalAmount();
        assertTrue(made >= 10, "antiprotons made: " + made);
        assertEquals(ODAntimatters.ANTIPROTONS, pipe.getLocalType(), "the pipe pulled antiprotons");
        // At least 100 mB of iridium was used up by the runs.
        assertTrue(((IridiumTargetEntity) level.getBlockEntity(TARGET)).getTank().getFluidAmount() <= 900);

        // The controller screen shows it running and sends the typed energy rate.
        Play.open(b, CTRL);
        AcceleratorControllerScreen screen = assertInstanceOf(AcceleratorControllerScreen.class, b.minecraft.screen);
        assertTrue(Play.texts(b.minecraft.screen).contains("Running"), Play.texts(b.minecraft.screen).toString());
        Play.button(screen, "H").onPress(); // the blueprint button reaches the server and survives the Set below
        b.tick(1);
        // The first edit box is the rate field; "100M" must come out as 100,000,000, as checked
        // below.
        screen.children().stream().filter(c -> c instanceof EditBox).map(c -> (EditBox) c).findFirst().orElseThrow().setValue("100M");
        Play.button(screen, "Set").onPress();
        b.tick(1);
        // One tick lets the Set payload reach the server before the rate is read.
        assertEquals(100_000_000, ctrl.getEnergyRate());
        // Reading the client level's entity shows the hologram state was synced back.
        assertTrue(((ParticleAcceleratorControllerEntity) b.clientLevel.getBlockEntity(CTRL)).isHologramEnabled());
        Play.button(screen, "H").onPress();
        b.tick(1);
        assertFalse(((ParticleAcceleratorControllerEntity) b.clientLevel.getBlockEntity(CTRL)).isHologramEnabled());
    }

    @Test
    void energyRatePayloadIsClampedAndIgnoredOutOfReach() {
        Booted b = StandInLauncher.boot(world);
        b.level.setBlock(CTRL, Play.facing(ODBlocks.PARTICLE_ACCELERATOR_CONTROLLER.get(), Direction.EAST), 3);
        ParticleAcceleratorControllerEntity ctrl = (ParticleAcceleratorControllerEntity) b.level.getBlockEntity(CTRL);
        // Stands the player next to the controller so the payload passes the reach check.
        b.serverPlayer.setPos(0.5, 65, 2.5);
        PacketDistributor.sendToServer(new AcceleratorEnergyRatePayload(CTRL, Integer.MAX_VALUE));
        b.tick(1);
        // Integer.MAX_VALUE is cut down to MAX_ENERGY_RATE, and a negative rate such as -5 is
        // raised to 1.
        assertEquals(ParticleAcceleratorControllerEntity.MAX_ENERGY_RATE, ctrl.getEnergyRate());
        PacketDistributor.sendToServer(new AcceleratorEnergyRatePayload(CTRL, -5));
        b.tick(1);
        assertEquals(1, ctrl.getEnergyRate());

        // Moved about 280 blocks away, the player's next payload must leave the rate at 1.
        b.serverPlayer.setPos(200, 65, 200);
        PacketDistributor.sendToServer(new AcceleratorEnergyRatePayload(CTRL, 5000));
        b.tick(1);
        assertEquals(1, ctrl.getEnergyRate(), "a player out of reach changes nothing");

        // From nothing: holding each special block, then the casing, the creative auto-build makes a valid ring.
        b.serverPlayer.setGameMode(GameType.CREATIVE);
        // Each special block is held in turn, then the casing, with the controller clicked each
        // time.
        for (Block held : java.util.List.of(ODBlocks.IRIDIUM_TARGET.get(), ODBlocks.ACCELERATOR_OUTPUT.get(), ODBlocks.ACCELERATOR_ENERGY_INPUT_PORT.get(),
                ODBlocks.ACCELERATOR_VACUUM_INPUT_PORT.get(), ODBlocks.ACCELERATOR_CASING.get())) Play.useHolding(b, CTRL, held);
        // One tick lets the controller validate the ring the auto-build produced.
        b.tick(1);
        assertTrue(ctrl.isValidStructure());
    }

    @Test
    void withoutVacuumTheRingStaysIdleAndKeepsItsEnergy() {
        Booted b = StandInLauncher.boot(world);
        ParticleAcceleratorControllerEntity ctrl = buildRing(b);
        fillTarget(b);
        b.level.setBlock(ENERGY_PORT.north(), ODBlocks.CREATIVE_ENERGY_CUBE.get().defaultBlockState(), 3);
        // Energy and iridium are present but no vacuum, so the controller should not start.
        b.tick(20);
        assertTrue(ctrl.isValidStructure());
        assertFalse(ctrl.isActive());
        assertEquals(0, ctrl.getProgressTicks());
        long energy = ctrl.getEnergyStoredLong();
        assertTrue(energy > 0);
        assertEquals(0, ((AcceleratorOutputEntity) b.level.getBlockEntity(OUTPUT)).getAntimatterTank().getAmount(0));

        // Breaking a casing makes the ring invalid: the energy port then accepts nothing.
        b.level.setBlock(new BlockPos(25, 63, 24), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
        b.tick(1);
        assertFalse(ctrl.isValidStructure());
        var port = b.level.getCapability(net.neoforged.neoforge.capabilities.Capabilities.EnergyStorage.BLOCK, ENERGY_PORT, Direction.NORTH);
        // Not simulated: the port must really refuse all 1000 FE, not only report it.
        assertEquals(0, port.receiveEnergy(1000, false));
    }

    /** At 20M FE/t (factor 0.08) a 100-tick cycle makes 0.8 antiprotons: part-charges give one unit per 125 ticks, not 0.8 per tick. */
    @Test
    void belowOneUnitPerCycleTheRingChargesNoFasterThanItsCycles() {
        Booted b = StandInLauncher.boot(world);
        // Here the setting is changed after the world starts, unlike the first test.
        ODConfig.VACUUM_EVAC_TICKS_PER_BLOCK.set(0.05); // server setting: a fast pump for a big ring
        ParticleAcceleratorControllerEntity ctrl = buildRing(b);
        fillTarget(b);
        feedVacuum(b);
        b.level.setBlock(ENERGY_PORT.north(), ODBlocks.CREATIVE_ENERGY_CUBE.get().defaultBlockState(), 3);
        ctrl.setEnergyRate(20_000_000);
        b.tick(400);
        int made = ((AcceleratorOutputEntity) b.level.getBlockEntity(OUTPUT)).getAntimatterTank().getAmount(0);
        // 400 ticks at one unit per 125 ticks allow at most 3 units (400 / 125 = 3.2).
        assertTrue(made <= 3, "antiprotons made: " + made);
        // No more than 30 mB of iridium may be used in those few cycles.
        assertTrue(((IridiumTargetEntity) b.level.getBlockEntity(TARGET)).getTank().getFluidAmount() >= 970);
        assertTrue(ctrl.isActive());
        // 125 ticks is the 100-tick cycle divided by the 0.8 factor.
        assertEquals(125, ctrl.getChargeTicksTotal(), "the charge time shown is the real one");
    }
}
