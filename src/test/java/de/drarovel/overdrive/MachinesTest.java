/*
 * Places the distiller, press and generator through Play helpers, ticks a freshly booted world and
 * checks each machine twice: through its block entity and through the text its screen draws.
 * Play.open puts the player next to the block, right-clicks it and ticks once, so a menu is open
 * before Play.shiftClick, which acts on the server player's open menu. Neighbouring blocks supply
 * power or catalyst, or take energy, and their positions relative to POS decide what a machine
 * sees. Tests that change ODConfig values reset them in finally blocks, because those values
 * outlive a single test.
 */
package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import de.drarovel.overdrive.block.coalgenerator.CoalGeneratorEntity;
import de.drarovel.overdrive.block.distiller.CryoDistillerEntity;
import de.drarovel.overdrive.block.press.CircuitPressBlockEntity;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.fluid.ODFluids;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.menu.CircuitPressScreen;
import de.drarovel.overdrive.menu.CoalGeneratorMenu;
import de.drarovel.overdrive.menu.CoalGeneratorScreen;
import de.drarovel.overdrive.menu.CryoDistillerScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The cryo distiller, circuit press and coal generator, placed and fed as a player would. */
class MachinesTest {
    /**
     * JUnit gives every test a new temporary directory and each test boots its own world there, so
     * blocks and ticks from one test never reach another.
     */
    @TempDir Path world;

    /**
     * Every machine under test sits here, and catalyst, power and consumers are placed on its
     * faces with below(), east(), west() and north().
     */
    static final BlockPos POS = new BlockPos(0, 64, 0);

    @Test
    void cryoDistillerTurnsWaterIntoCryofluidOverItsCatalyst() {
        Booted booted = StandInLauncher.boot(world);
        // The catalyst goes below the distiller; cryoDistillerWaitsForItsCatalystBlock shows that
        // without it the water stays in the input tank.
        Play.place(booted, ODItems.IRIDIUM_BLOCK.get(), POS.below());
        Play.place(booted, ODItems.CRYO_DISTILLER.get(), POS);
        Play.place(booted, ODItems.CREATIVE_ENERGY_CUBE.get(), POS.east());
        IFluidHandler fluids = booted.level.getCapability(Capabilities.FluidHandler.BLOCK, POS, Direction.UP);
        // Filling through the top face with EXECUTE must take all 1000 mB at once, so the input
        // tank needs room for a full bucket of water.
        assertEquals(1000, fluids.fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE));

        Screen screen = Play.open(booted, POS);
        assertInstanceOf(CryoDistillerScreen.class, screen);
        // After 50 ticks the progress line is checked with a substring match, so any text starting
        // with "Progress: 5" passes.
        booted.tick(50);
        String half = Play.draw(screen);
        assertTrue(half.contains("Progress: 5"), half);

        // 60 more ticks make 110 in all, enough to finish: the 1000 mB of water are gone and 500
        // mB of cryofluid are in the output tank.
        booted.tick(60);
        CryoDistillerEntity distiller = (CryoDistillerEntity) booted.level.getBlockEntity(POS);
        assertEquals(0, distiller.getInputTank().getFluidAmount());
        assertTrue(distiller.getOutputTank().getFluid().is(ODFluids.CRYOFLUID_SOURCE.get()));
        assertEquals(500, distiller.getOutputTank().getFluidAmount());
        // The screen is drawn again without being reopened, so the same screen must pick up the
        // new output fluid and amount.
        String done = Play.draw(screen);
        assertTrue(done.contains("Out: Cryofluid"), done);
        assertTrue(done.contains("500"), done);
    }

    @Test
    void cryoDistillerWaitsForItsCatalystBlock() {
        Booted booted = StandInLauncher.boot(world);
        Play.place(booted, ODItems.CRYO_DISTILLER.get(), POS);
        Play.place(booted, ODItems.CREATIVE_ENERGY_CUBE.get(), POS.east());
        booted.level.getCapability(Capabilities.FluidHandler.BLOCK, POS, Direction.UP)
                .fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
        // 150 ticks is longer than the 110 that finished a batch with the catalyst, so the
        // untouched 1000 mB show that the distiller is waiting, not just slow.
        booted.tick(150);
        CryoDistillerEntity distiller = (CryoDistillerEntity) booted.level.getBlockEntity(POS);
        assertEquals(1000, distiller.getInputTank().getFluidAmount());
        assertEquals(0, distiller.getOutputTank().getFluidAmount());
        assertFalse(distiller.isCatalystPresent());
        String text = Play.draw(Play.open(booted, POS));
        assertTrue(text.contains("Catalyst missing") && text.contains("\u00a7cCatalyst: Iridium Block"), text);

        // Placing the catalyst later is enough to start the same block entity, and 101 ticks then
        // yield the whole 500 mB.
        Play.place(booted, ODItems.IRIDIUM_BLOCK.get(), POS.below());
        booted.tick(101);
        assertEquals(500, distiller.getOutputTank().getFluidAmount());
    }

    @Test
    void circuitPressPullsEnergyAndPressesACircuitBoard() {
        Booted booted = StandInLauncher.boot(world);
        Play.place(booted, ODItems.CIRCUIT_PRESS.get(), POS);
        Play.place(booted, ODItems.CREATIVE_ENERGY_CUBE.get(), POS.west());
        // Inventory slots 0 to 2 are hotbar slots; two aluminium ingots, one nugget and one
        // tungsten ingot are the inputs this test gives the press.
        Play.items(booted).set(0, new ItemStack(ODItems.ALUMINUM_INGOT.get(), 2));
        Play.items(booted).set(1, new ItemStack(ODItems.ALUMINUM_NUGGET.get()));
        Play.items(booted).set(2, new ItemStack(ODItems.TUNGSTEN_INGOT.get()));

        Screen screen = Play.open(booted, POS);
        assertInstanceOf(CircuitPressScreen.class, screen);
        // With 5 machine slots, hotbar slot k maps to menu index 5 + 27 + k, so slot 0 maps to 32,
        // because the machine slots and the 27 main inventory slots come first. The screen has to
        // be open before this runs.
        for (int slot = 0; slot < 3; slot++) Play.shiftClick(booted, slot, 5);
        booted.tick(50);
        CircuitPressBlockEntity press = (CircuitPressBlockEntity) booted.level.getBlockEntity(POS);
        assertTrue(press.isActive());
        assertTrue(Play.draw(screen).contains("Running"));
        // Hovering at 90,50 inside the panel targets the progress arrow; the tooltip "50 / 100 t"
        // means a 100-tick recipe that is half done after 50 ticks.
        assertTrue(Play.hover(screen, 90, 50).contains("Progress: 50 / 100 t"), "the arrow's tooltip shows the progress");

        // 60 more ticks make 110, past the 100-tick recipe, so exactly one board is pressed into
        // output slot 4.
        booted.tick(60);
        assertEquals(new ItemStack(ODItems.CIRCUIT_BOARD.get()).getItem(), press.getItems().getStackInSlot(4).getItem());
        assertEquals(1, press.getItems().getStackInSlot(4).getCount());
        assertEquals(1, press.getItems().getStackInSlot(0).getCount(), "one ingot of the two is used");
        assertTrue(press.getItems().getStackInSlot(1).isEmpty() && press.getItems().getStackInSlot(2).isEmpty());
        // The single ingot left is not a full recipe, so the press goes idle instead of starting a
        // second board.
        assertFalse(press.isActive(), "the rest no longer matches the recipe");
        assertTrue(Play.draw(screen).contains("Idle"));
    }

    /** With auto-push off the generator only gives energy when asked: the press pulls it. */
    @Test
    void circuitPressPullsEnergyFromANeighbourThatDoesNotPush() {
        Booted booted = StandInLauncher.boot(world);
        // The config value is global; it is turned off after the world boots and set back on in
        // finally, so other tests keep auto-push.
        ODConfig.COAL_GENERATOR_AUTO_PUSH.set(false);
        try {
            Play.place(booted, ODItems.COAL_GENERATOR.get(), POS);
            CoalGeneratorEntity generator = (CoalGeneratorEntity) booted.level.getBlockEntity(POS);
            // Fuel goes straight into the fuel handler without a menu, and nothing neighbours the
            // generator yet, so the energy from 10 ticks stays inside it.
            generator.getFuelHandler().insertItem(0, new ItemStack(Items.COAL), false);
            booted.tick(10);
            int stored = generator.getEnergyStored();
            assertTrue(stored > 0, "energy stays in a generator that does not push");

            Play.place(booted, ODItems.CIRCUIT_PRESS.get(), POS.north());
            // One tick after the press appears north of the generator, the press must hold at
            // least the amount stored earlier. The generator does not push, so the press took the
            // energy itself, and the check is >= because the generator keeps burning during that
            // tick.
            booted.tick(1);
            CircuitPressBlockEntity press = (CircuitPressBlockEntity) booted.level.getBlockEntity(POS.north());
            assertTrue(press.getEnergyStored() >= stored, "the press took what the generator held");
        } finally {
            ODConfig.COAL_GENERATOR_AUTO_PUSH.set(true);
        }
    }

    @Test
    void coalGeneratorBurnsCoalAndPushesEnergyToItsNeighbour() {
        Booted booted = StandInLauncher.boot(world);
        Play.place(booted, ODItems.COAL_GENERATOR.get(), POS);
        Play.place(booted, ODItems.CIRCUIT_PRESS.get(), POS.north());
        // Two coal go in hotbar slot 0; with one machine slot, shift-clicking it uses menu index 1
        // + 27 + 0 = 28.
        Play.items(booted).set(0, new ItemStack(Items.COAL, 2));

        Screen screen = Play.open(booted, POS);
        assertInstanceOf(CoalGeneratorScreen.class, screen);
        Play.shiftClick(booted, 0, 1);
        booted.tick(10);
        CoalGeneratorEntity generator = (CoalGeneratorEntity) booted.level.getBlockEntity(POS);
        CircuitPressBlockEntity press = (CircuitPressBlockEntity) booted.level.getBlockEntity(POS.north());
        // Both coal moved into the fuel slot and one was taken to burn, leaving a count of 1.
        assertEquals(1, generator.getFuelStack().getCount(), "one coal burns at a time");
        assertTrue(generator.isActive());
        assertTrue(press.getEnergyStored() > 0, "the neighbour received energy");

        CoalGeneratorMenu menu = (CoalGeneratorMenu) booted.player.containerMenu;
        assertTrue(menu.isActive());
        // 1600 ticks is the vanilla burn time of one coal, read here through the client menu.
        assertEquals(1600, menu.getCurrentBurnTime());
        String text = Play.draw(screen);
        assertTrue(text.contains("Running"), text);
        // getBurnTime() is read in the same tick the screen is drawn, so the screen must show
        // exactly that remaining time out of 1600.
        assertTrue(text.contains("Burn: " + menu.getBurnTime() + "/1600"), text);
        // Auto-push is on by default, which is why the press north of the generator has already
        // received energy.
        assertTrue(text.contains("Push: active"), text);
    }

    @Test
    void coalGeneratorRefusesNonFuelUnlessTheConfigNamesIt() {
        Booted booted = StandInLauncher.boot(world);
        Play.place(booted, ODItems.COAL_GENERATOR.get(), POS);
        Play.items(booted).set(0, new ItemStack(Items.DIRT));
        Play.open(booted, POS);
        // Dirt is not fuel, so the quick move leaves it in hotbar slot 0, and the generator stays
        // empty and off.
        Play.shiftClick(booted, 0, 1);
        booted.tick(5);
        CoalGeneratorEntity generator = (CoalGeneratorEntity) booted.level.getBlockEntity(POS);
        assertTrue(generator.getFuelStack().isEmpty());
        assertEquals(Items.DIRT, Play.items(booted).get(0).getItem(), "the dirt stays with the player");
        assertFalse(generator.isActive());

        // Entries have the form item id = burn ticks, and this one makes dirt burn for 300 ticks.
        ODConfig.COAL_GENERATOR_EXTRA_FUELS.set(List.of("minecraft:dirt=300"));
        try {
            // The same menu is still open, so the second shift-click is judged against the changed
            // config and now moves the dirt.
            Play.shiftClick(booted, 0, 1);
            booted.tick(5);
            assertTrue(Play.items(booted).get(0).isEmpty());
            assertEquals(300, generator.getCurrentBurnTime());
        } finally {
            ODConfig.COAL_GENERATOR_EXTRA_FUELS.set(List.of());
        }
    }

    /** Walking away from the press or breaking it closes its menu, so the slots of a broken press can't be used. */
    @Test
    void circuitPressMenuClosesWhenThePressIsLeftOrBroken() {
        Booted booted = StandInLauncher.boot(world);
        Play.place(booted, ODItems.CIRCUIT_PRESS.get(), POS);
        assertInstanceOf(CircuitPressScreen.class, Play.open(booted, POS));
        // Play.open stood the player at x + 1.5; x + 20.5 is 20 blocks from the press's centre at
        // x + 0.5.
        booted.serverPlayer.setPos(POS.getX() + 20.5, POS.getY(), POS.getZ() + 0.5);
        // One tick lets the server check the distance, close the menu and take the client screen
        // down with it.
        booted.tick(1);
        assertFalse(booted.serverPlayer.hasContainerOpen(), "walking 20 blocks away closes the menu");
        assertNull(booted.minecraft.screen);

        assertInstanceOf(CircuitPressScreen.class, Play.open(booted, POS));
        // destroyBlock with drops on removes the press while its menu is open, and the next tick
        // must close both the menu and the screen.
        booted.level.destroyBlock(POS, true);
        booted.tick(1);
        assertFalse(booted.serverPlayer.hasContainerOpen(), "breaking the press closes the menu");
        assertNull(booted.minecraft.screen);
    }
}
