/*
 * Builds a positron line at fixed positions: an electron gun facing east, powered by a creative
 * cube to its north and fed vacuum through one pipe from a pump multiblock to its south. Each test
 * puts an item into the tungsten target through the target's menu and then ticks in steps sized by
 * ONE_CYCLE, where 28 × 200/27 ≈ 207 evacuation ticks plus 200 plus 40 gives 447. The tests check
 * the gun's activity, progress and energy, the positrons in the output port's tank, wear on the
 * mesh, and an explosion when the vacuum is cut mid-cycle. Antimatter pipes set by wrench clicks
 * then drain the port and refill it.
 */
package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.block.antimatter.AntimatterPipeBlockEntity;
import de.drarovel.overdrive.block.tungsten.ElectronGunEntity;
import de.drarovel.overdrive.block.tungsten.PositronVacuumOutputPortEntity;
import de.drarovel.overdrive.block.tungsten.TungstenTargetEntity;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.menu.ElectronGunMenu;
import de.drarovel.overdrive.menu.ElectronGunScreen;
import de.drarovel.overdrive.menu.PositronVacuumOutputPortMenu;
import de.drarovel.overdrive.menu.PositronVacuumOutputPortScreen;
import de.drarovel.overdrive.menu.TungstenTargetMenu;
import de.drarovel.overdrive.menu.TungstenTargetScreen;

import java.nio.file.Path;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Electron gun (0,64,0) facing east, tungsten target in front, positron port beyond; a
 * creative cube north of the gun, a vacuum pipe south of it fed by a pump further south.
 */
class PositronExtractionTest {
    /**
     * A new directory per test, so every test starts from an empty world.
     */
    @TempDir Path world;

    static final BlockPos GUN = new BlockPos(0, 64, 0);
    static final BlockPos TARGET = GUN.east();
    static final BlockPos PORT = GUN.relative(Direction.EAST, 2);
    static final BlockPos PIPE = GUN.south();
    /**
     * buildPump facing south fills z 4 down to 2 behind the pump; with PIPE at z=1, the single
     * pipe touches both that output port at z=2 and the gun at z=0.
     */
    static final BlockPos PUMP = new BlockPos(0, 64, 4); // its output port is at z=2, next to the pipe
    // Pump evacuation (28 blocks x 200/27 ticks) plus one 200-tick recipe, with some slack.
    static final int ONE_CYCLE = 207 + 200 + 40;

    /** Places the line, the power and the vacuum feed; the mesh comes separately. */
    private static void buildLine(Booted b) {
        ServerLevel level = b.level;
        // The gun must face east so that the target at x=1 and the port at x=2 lie in front of it.
        level.setBlock(GUN, Play.facing(ODBlocks.ELECTRON_GUN.get(), Direction.EAST), 3);
        level.setBlock(TARGET, ODBlocks.TUNGSTEN_TARGET.get().defaultBlockState(), 3);
        level.setBlock(PORT, ODBlocks.POSITRON_VACUUM_OUTPUT_PORT.get().defaultBlockState(), 3);
        level.setBlock(GUN.north(), ODBlocks.CREATIVE_ENERGY_CUBE.get().defaultBlockState(), 3);
        // The pump, casing, energy port and output port are set directly with setBlock, not placed
        // by the player.
        Play.buildPump(level, PUMP, Direction.SOUTH);
        Play.powerPump(level, PUMP, Direction.SOUTH);
        // A count of 1 gives exactly one pipe, at PIPE, and removing it later is what cuts the
        // vacuum.
        Play.pipes(level, PIPE, Direction.SOUTH, 1);
    }

    /** The player opens the target and shift-clicks the mesh from the hotbar into it. */
    private static TungstenTargetMenu insertMesh(Booted b, ItemStack mesh) {
        // The target's menu must be open first, because quickMoveStack acts on the server player's
        // open menu; an item the slot refuses stays in hotbar slot 0.
        Play.open(b, TARGET);
        TungstenTargetMenu menu = (TungstenTargetMenu) b.serverPlayer.containerMenu;
        b.serverPlayer.getInventory().setItem(0, mesh);
        menu.quickMoveStack(b.serverPlayer, 1 + 27); // hotbar slot 0 follows the mesh slot and 27 inventory slots
        return menu;
    }

    private static TungstenTargetEntity target(Booted b) {
        return (TungstenTargetEntity) b.level.getBlockEntity(TARGET);
    }

    @Test
    void gunWithMeshEnergyAndVacuumPutsPositronsIntoThePortAndWearsTheMesh() {
        Booted b = StandInLauncher.boot(world);
        buildLine(b);
        insertMesh(b, new ItemStack(ODItems.TUNGSTEN_MESH.get()));
        // Play.open left the target screen showing on the client.
        assertInstanceOf(TungstenTargetScreen.class, b.minecraft.screen);
        assertTrue(target(b).hasMesh(), "the mesh went in through the target's menu");
        assertTrue(b.serverPlayer.getInventory().getItem(0).isEmpty());
        BlockPos amPipe = PORT.east();
        // This pipe east of the port stays in its default mode until the wrench clicks below.
        b.level.setBlock(amPipe, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState(), 3);

        // After 397 ticks the pump has had its time and the recipe is running but not done; a
        // failure message prints the gun's vacuum level.
        b.tick(ONE_CYCLE - 50);
        ElectronGunEntity gun = (ElectronGunEntity) b.level.getBlockEntity(GUN);
        assertTrue(gun.isActive(), "vacuum " + gun.getVacuumLevel());
        Play.open(b, GUN);
        assertInstanceOf(ElectronGunScreen.class, b.minecraft.screen);
        assertTrue(((ElectronGunMenu) b.player.containerMenu).getProgressTicks() > 0);
        assertTrue(Play.texts(b.minecraft.screen).contains("Running"), Play.texts(b.minecraft.screen).toString());

        // 50 more ticks complete ONE_CYCLE, 447 in all, so one recipe has finished.
        b.tick(50);
        PositronVacuumOutputPortEntity port = (PositronVacuumOutputPortEntity) b.level.getBlockEntity(PORT);
        assertEquals(ODAntimatters.POSITRONS, port.getTank().getAntimatterInTank(0));
        // One finished recipe puts 100 of positrons into tank 0 of the port.
        assertEquals(100, port.getTank().getAmount(0));
        // The mesh starts undamaged, and one recipe leaves it with damage 1.
        assertEquals(1, target(b).getItemHandler().getStackInSlot(0).getDamageValue(), "the mesh wore by the recipe's cost");

        Play.open(b, PORT);
        assertInstanceOf(PositronVacuumOutputPortScreen.class, b.minecraft.screen);
        assertEquals(100, ((PositronVacuumOutputPortMenu) b.player.containerMenu).getFluidAmount());
        assertTrue(Play.texts(b.minecraft.screen).contains("Positrons"), Play.texts(b.minecraft.screen).toString());

        // An antimatter pipe set to pull (wrench: normal -> push -> pull) takes the positrons away.
        Play.wrench(b, amPipe, Direction.WEST);
        // Both clicks hit the pipe's west face, the one touching the port.
        Play.wrench(b, amPipe, Direction.WEST);
        b.tick(20);
        AntimatterPipeBlockEntity pipe = (AntimatterPipeBlockEntity) b.level.getBlockEntity(amPipe);
        assertEquals(ODAntimatters.POSITRONS, pipe.getLocalType());
        // After 20 ticks the pipe carries positrons, and the port holds less than the 100 it had.
        assertTrue(port.getTank().getAmount(0) < 100, "left in port: " + port.getTank().getAmount(0));

        // A creative positron tank below, pulled by a pipe that pushes up into the port, fills the screen's gauge.
        BlockPos feed = PORT.below();
        Play.useItem(b, new ItemStack(ODItems.getCreativeAntimatterTanks().get(3)), feed.below(), Vec3.atCenterOf(feed.below()));
        Play.place(b, ODItems.ANTIMATTER_PIPE_BASIC.get(), feed);
        // One click on the up face sets push into the port, and two on the down face set pull from
        // the tank below.
        Play.wrench(b, feed, Direction.UP);
        Play.wrench(b, feed, Direction.DOWN);
        Play.wrench(b, feed, Direction.DOWN);
        b.tick(20);
        GuiGraphics g = new GuiGraphics();
        b.minecraft.screen.render(g, 0, 0, 0f);
        // The port screen, still open, is drawn into a fresh GuiGraphics, and a fill in the
        // positrons' colour shows that the gauge has content.
        assertTrue(g.fills.stream().anyMatch(f -> f.color() == ODAntimatters.POSITRONS.color()), port.getTank().getAmount(0) + " in port");
    }

    @Test
    void withoutAMeshNothingHappensAndTheSlotTakesOnlyMeshes() {
        Booted b = StandInLauncher.boot(world);
        buildLine(b);
        // Raw tungsten goes through the same shift-click as a mesh would.
        TungstenTargetMenu menu = insertMesh(b, new ItemStack(ODItems.RAW_TUNGSTEN.get()));
        assertFalse(target(b).hasMesh(), "raw tungsten is no mesh");
        // Slot 0 of the target's menu refuses raw tungsten outright, so it stays in the player's
        // hotbar.
        assertFalse(menu.slots.get(0).mayPlace(new ItemStack(ODItems.RAW_TUNGSTEN.get())));
        assertTrue(b.serverPlayer.getInventory().getItem(0).is(ODItems.RAW_TUNGSTEN.get()));

        b.tick(ONE_CYCLE);
        ElectronGunEntity gun = (ElectronGunEntity) b.level.getBlockEntity(GUN);
        assertFalse(gun.isActive());
        assertEquals(0, gun.getProgressTicks());
        // Vacuum and power are present, yet without a mesh the gun starts nothing and its energy
        // stays at maximum.
        assertEquals(gun.getMaxEnergy(), gun.getEnergy(), "no energy was spent");
        assertEquals(0, ((PositronVacuumOutputPortEntity) b.level.getBlockEntity(PORT)).getTank().getAmount(0));
    }

    @Test
    void aWornOutMeshBreaksAndTheGunStops() {
        Booted b = StandInLauncher.boot(world);
        buildLine(b);
        ItemStack mesh = new ItemStack(ODItems.TUNGSTEN_MESH.get());
        // One below the maximum damage leaves one use; at a cost of 1 per recipe, this cycle
        // finishes and then the mesh breaks.
        mesh.setDamageValue(mesh.getMaxDamage() - 1);
        insertMesh(b, mesh);
        b.tick(ONE_CYCLE);
        PositronVacuumOutputPortEntity port = (PositronVacuumOutputPortEntity) b.level.getBlockEntity(PORT);
        assertEquals(100, port.getTank().getAmount(0), "the last cycle still delivered");
        assertFalse(target(b).hasMesh(), "the mesh broke");
        // 250 more ticks is longer than a 200-tick recipe, yet the amount stays at 100 because no
        // mesh is left.
        b.tick(250);
        assertFalse(((ElectronGunEntity) b.level.getBlockEntity(GUN)).isActive());
        assertEquals(100, port.getTank().getAmount(0));
    }

    @Test
    void losingVacuumMidCycleBlowsTheGunUp() {
        Booted b = StandInLauncher.boot(world);
        buildLine(b);
        insertMesh(b, new ItemStack(ODItems.TUNGSTEN_MESH.get()));
        // At 347 ticks the gun is mid-recipe, so it is active when the vacuum goes away.
        b.tick(ONE_CYCLE - 100);
        assertTrue(((ElectronGunEntity) b.level.getBlockEntity(GUN)).isActive());
        assertTrue(b.level.explosions.isEmpty());
        // The single pipe is the only link to the pump, so replacing it with air cuts the vacuum
        // feed.
        b.level.setBlock(PIPE, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
        b.tick(60); // 40 ticks of grace, then the gun's vacuum bleeds below 0.99
        assertEquals(1, b.level.explosions.size());
        // Index 0 of an explosion entry is its x coordinate, as the reactor test's check also
        // reads it; 0.5 is the centre of the gun's block at x=0.
        assertEquals(0.5, b.level.explosions.get(0)[0]);
    }
}
