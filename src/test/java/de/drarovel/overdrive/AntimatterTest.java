/*
 * Starts a fresh world per test in a temporary directory and drives the game the way a player
 * would: placing blocks, clicking with the wrench, shift-clicking in menus and advancing ticks.
 * One test runs every registered game test; the others check the antimatter tanks, basic pipes and
 * cells by their amounts, types and pipe side modes. The pipe tests switch arms between pull and
 * push with wrench clicks, and the menu tests read both the server menu and the text drawn by the
 * client screen.
 */
package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.antimatter.PipeSideMode;
import de.drarovel.overdrive.block.annihilation.CellDockingPortEntity;
import de.drarovel.overdrive.block.antimatter.AntimatterPipeBlockEntity;
import de.drarovel.overdrive.block.antimatter.AntimatterTankEntity;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.item.AntimatterCellItem;
import de.drarovel.overdrive.menu.AntimatterTankMenu;
import de.drarovel.overdrive.menu.AntimatterTankScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's game tests, and the antimatter tank, pipes, wrench and cells used by hand. */
class AntimatterTest {
    @TempDir Path world;

    static final BlockPos POS = new BlockPos(0, 64, 0);

    @Test
    void allSixteenGameTestsPass() {
        Booted booted = StandInLauncher.boot(world);
        // Runs the game test classes collected at startup against the test level.
        List<GameTestRunner.Result> results = GameTestRunner.runAll(booted.level, booted.gameTestHolders.toArray(Class<?>[]::new));
        // The count is fixed, so adding or removing a game test means changing 16 here; assertAll
        // then reports every failed test, not only the first.
        assertEquals(16, results.size(), results.toString());
        assertAll(results.stream().map(r -> () -> assertTrue(r.success(), r.toString())));
    }

    /** Creative tank, three pipes, plain tank in a row; the wrench sets the outer arms to pull and push. */
    @Test
    void wrenchedPipesCarryAntimatterFromACreativeTankToAPlainOne() {
        Booted booted = StandInLauncher.boot(world);
        // Using the creative tank item with the hit point at the block's centre places the tank at
        // POS.
        Play.useItem(booted, new ItemStack(ODItems.getCreativeAntimatterTanks().get(0)), POS, Vec3.atCenterOf(POS));
        for (int x = 1; x <= 3; x++) Play.place(booted, ODItems.ANTIMATTER_PIPE_BASIC.get(), POS.offset(x, 0, 0));
        Play.place(booted, ODItems.ANTIMATTER_TANK.get(), POS.offset(4, 0, 0));
        AntimatterTankEntity source = (AntimatterTankEntity) booted.level.getBlockEntity(POS);
        AntimatterTankEntity target = (AntimatterTankEntity) booted.level.getBlockEntity(POS.offset(4, 0, 0));
        assertTrue(source.isCreative());
        // A creative tank already holds a type when placed, which the transfer is compared
        // against.
        Antimatter type = source.getAntimatterInTank(0);
        assertNotNull(type);

        ItemStack wrench = new ItemStack(ODItems.WRENCH.get());
        BlockPos first = POS.offset(1, 0, 0), last = POS.offset(3, 0, 0);
        // Hit points at x + 0.1 and x + 0.9 pick the west arm of the first pipe and the east arm
        // of the last.
        Vec3 westArm = Vec3.atLowerCornerOf(first).add(0.1, 0.5, 0.5);
        Vec3 eastArm = Vec3.atLowerCornerOf(last).add(0.9, 0.5, 0.5);
        // The first arm needs two clicks to reach Pull, the last arm one click to reach Push, as
        // the chat messages confirm.
        Play.useItem(booted, wrench, first, westArm);
        Play.useItem(booted, wrench, first, westArm);
        assertEquals("Pull", booted.serverPlayer.messages.getLast().getString());
        Play.useItem(booted, wrench, last, eastArm);
        assertEquals("Push", booted.serverPlayer.messages.getLast().getString());
        assertEquals(PipeSideMode.PULL, ((AntimatterPipeBlockEntity) booted.level.getBlockEntity(first)).getSideMode(Direction.WEST));
        assertEquals(PipeSideMode.PUSH, ((AntimatterPipeBlockEntity) booted.level.getBlockEntity(last)).getSideMode(Direction.EAST));
        assertEquals(0, target.getAmount(0));

        // Forty ticks give the three pipes time to carry antimatter the whole way.
        booted.tick(40);
        assertTrue(target.getAmount(0) > 0, "antimatter arrived");
        assertEquals(type, target.getAntimatterInTank(0));
        assertEquals(source.getCapacity(0), source.getAmount(0), "the creative tank never runs out");

        // A cell filled from the creative tank leaves it full; put back in (from hotbar slot 8), the full tank takes it.
        Play.items(booted).set(0, new ItemStack(ODItems.EMPTY_ANTIMATTER_CELL.get()));
        Play.open(booted, POS);
        // Shift-clicks the empty cell from inventory slot 0 into the tank menu.
        Play.shiftClick(booted, 0, 2);
        booted.tick(2);
        assertEquals(source.getCapacity(0), source.getAmount(0), "filling a cell takes nothing from the creative tank");
        // Called directly on the server menu, this moves the filled cell out of the output slot
        // into the player inventory.
        booted.serverPlayer.containerMenu.quickMoveStack(booted.serverPlayer, AntimatterTankEntity.OUTPUT_SLOT);
        Play.shiftClick(booted, 8, 2);
        booted.tick(2);
        // The output slot now holds the emptied cell handed back by the tank.
        assertEquals(ODItems.EMPTY_ANTIMATTER_CELL.get(), source.getOutputStack().getItem(), "the full creative tank empties the cell");

        // Turned around (first arm to push, last arm to pull), the pipes drain the plain tank into the full creative one.
        for (int i = 0; i < 3; i++) Play.useItem(booted, wrench, first, westArm);
        Play.useItem(booted, wrench, last, eastArm);
        booted.tick(40);
        // Every unit the pipes pushed ended up in the creative tank, which stays full.
        assertEquals(0, target.getAmount(0), "the full creative tank takes what the pipes push");
    }

    /** Antiprotons and positrons pulled into one run, first without then with a push side; the far tank gets one type, no more of it than was put in. */
    @Test
    void twoTypesPulledIntoOneRunArriveAsThemselves() {
        Booted booted = StandInLauncher.boot(world);
        Play.place(booted, ODItems.ANTIMATTER_TANK.get(), POS);
        // This second tank is south of the middle pipe, feeding it through its south arm.
        Play.place(booted, ODItems.ANTIMATTER_TANK.get(), POS.offset(2, 0, 1));
        for (int x = 1; x <= 3; x++) Play.place(booted, ODItems.ANTIMATTER_PIPE_BASIC.get(), POS.offset(x, 0, 0));
        Play.place(booted, ODItems.ANTIMATTER_TANK.get(), POS.offset(4, 0, 0));
        ((AntimatterTankEntity) booted.level.getBlockEntity(POS)).insertAntimatter(0, ODAntimatters.ANTIPROTONS, 8000, false);
        ((AntimatterTankEntity) booted.level.getBlockEntity(POS.offset(2, 0, 1))).insertAntimatter(0, ODAntimatters.POSITRONS, 8000, false);
        // Two clicks per arm take each one from normal through push to pull, so both tanks feed
        // the run.
        for (int i = 0; i < 2; i++) {
            Play.wrench(booted, POS.offset(1, 0, 0), Direction.WEST);
            Play.wrench(booted, POS.offset(2, 0, 0), Direction.SOUTH);
        }
        booted.tick(20); // no push side yet: the pipes only balance among themselves
        // One click makes the last pipe's east arm push into the sink.
        Play.wrench(booted, POS.offset(3, 0, 0), Direction.EAST);
        booted.tick(40);
        AntimatterTankEntity sink = (AntimatterTankEntity) booted.level.getBlockEntity(POS.offset(4, 0, 0));
        assertTrue(sink.getAmount(0) > 0, "antimatter arrived");
        // Whichever type the sink holds, its amount plus what the pipes still hold of it must
        // equal the 8000 put in, so no type turns into the other and nothing is added.
        int ofSinkType = sink.getAmount(0);
        for (int x = 1; x <= 3; x++)
            if (booted.level.getBlockEntity(POS.offset(x, 0, 0)) instanceof AntimatterPipeBlockEntity pipe && sink.getAntimatterInTank(0).equals(pipe.getLocalType()))
                ofSinkType += pipe.getLocalAmount();
        assertEquals(8000, ofSinkType, "in the sink and the pipes, the sink's type adds up to what its tank held");
    }

    /** A full cell put into the tank's input slot is emptied, the empty cell put back comes out filled. */
    @Test
    void tankEmptiesAndFillsCellsThroughItsMenu() {
        Booted booted = StandInLauncher.boot(world);
        Play.place(booted, ODItems.ANTIMATTER_TANK.get(), POS);
        // Slot 0 holds a full antiproton cell, which the screen check below shows as 4000 mB.
        Play.items(booted).set(0, new ItemStack(ODItems.getCellFor(ODAntimatters.ANTIPROTONS)));
        Screen screen = assertInstanceOf(AntimatterTankScreen.class, Play.open(booted, POS));
        AntimatterTankMenu menu = (AntimatterTankMenu) booted.player.containerMenu;

        // Two ticks let the tank take the cell from its input slot and empty it.
        Play.shiftClick(booted, 0, 2);
        booted.tick(2);
        assertTrue(Play.draw(screen).contains("4000 / 32000 mB"), "the screen shows the cell's content in the tank");
        ItemStack empty = booted.serverPlayer.containerMenu.getSlot(AntimatterTankEntity.OUTPUT_SLOT).getItem();
        assertEquals(ODItems.EMPTY_ANTIMATTER_CELL.get(), empty.getItem());

        // The empty cell goes back to the player; the loop then finds the inventory slot it landed
        // in, starting at 0.
        booted.serverPlayer.containerMenu.quickMoveStack(booted.serverPlayer, AntimatterTankEntity.OUTPUT_SLOT);
        int slot = 0;
        while (!Play.items(booted).get(slot).is(ODItems.EMPTY_ANTIMATTER_CELL.get())) slot++;
        Play.shiftClick(booted, slot, 2);
        booted.tick(2);
        // menu is the client player's menu, so this reads the stack synced from the server.
        ItemStack filled = menu.getSlot(AntimatterTankEntity.OUTPUT_SLOT).getItem();
        AntimatterCellItem cell = assertInstanceOf(AntimatterCellItem.class, filled.getItem());
        assertEquals(ODAntimatters.ANTIPROTONS, cell.getType(filled));
        assertEquals(4000, cell.getAmount(filled));
        // The leading newline is needed because "0 / 32000 mB" also appears inside "4000 / 32000
        // mB".
        assertTrue(Play.draw(screen).contains("\n0 / 32000 mB"), "the tank is empty again");
    }

    /** A tank of antiprotons refuses a positron cell (it stays in the input slot) and anything that is not a cell. */
    @Test
    void tankRefusesACellOfAnotherTypeAndNonCells() {
        Booted booted = StandInLauncher.boot(world);
        Play.place(booted, ODItems.ANTIMATTER_TANK.get(), POS);
        AntimatterTankEntity tank = (AntimatterTankEntity) booted.level.getBlockEntity(POS);
        // The tank already holds antiprotons, so a positron cell does not match.
        tank.insertAntimatter(0, ODAntimatters.ANTIPROTONS, 1000, false);
        Play.items(booted).set(0, new ItemStack(ODItems.getCellFor(ODAntimatters.POSITRONS)));
        Play.items(booted).set(1, new ItemStack(Items.DIRT));
        Play.open(booted, POS);

        // Both shift-clicks are made before ticking; the positron cell ends in the input slot,
        // while the dirt never leaves slot 1.
        Play.shiftClick(booted, 0, 2);
        Play.shiftClick(booted, 1, 2);
        booted.tick(5);
        assertEquals(ODItems.getCellFor(ODAntimatters.POSITRONS), tank.getInputStack().getItem(), "the positron cell stays");
        assertTrue(tank.getOutputStack().isEmpty());
        assertEquals(1000, tank.getAmount(0));
        assertEquals(ODAntimatters.ANTIPROTONS, tank.getAntimatterInTank(0));
        assertEquals(Items.DIRT, Play.items(booted).get(1).getItem(), "dirt is not a cell");
    }

    /** Two pipes between two tanks hand over every unit; none is left moving back and forth between the pipes. */
    @Test
    void pipesHandOverTheirLastUnit() {
        Booted booted = StandInLauncher.boot(world);
        Play.place(booted, ODItems.ANTIMATTER_TANK.get(), POS);
        for (int x = 1; x <= 2; x++) Play.place(booted, ODItems.ANTIMATTER_PIPE_BASIC.get(), POS.offset(x, 0, 0));
        Play.place(booted, ODItems.ANTIMATTER_TANK.get(), POS.offset(3, 0, 0));
        ((AntimatterTankEntity) booted.level.getBlockEntity(POS)).insertAntimatter(0, ODAntimatters.ANTIPROTONS, 1000, false);
        // Two clicks set the first pipe's west arm to pull, one click sets the second pipe's east
        // arm to push.
        Play.wrench(booted, POS.offset(1, 0, 0), Direction.WEST);
        Play.wrench(booted, POS.offset(1, 0, 0), Direction.WEST);
        Play.wrench(booted, POS.offset(2, 0, 0), Direction.EAST);
        // 600 ticks give enough time for every unit to reach the far tank.
        booted.tick(600);
        assertEquals(1000, ((AntimatterTankEntity) booted.level.getBlockEntity(POS.offset(3, 0, 0))).getAmount(0));
        for (int x = 1; x <= 2; x++)
            assertEquals(0, ((AntimatterPipeBlockEntity) booted.level.getBlockEntity(POS.offset(x, 0, 0))).getLocalAmount(), "pipe " + x);
    }

    /** A full cell that does not fit whole into the docking port's tank stays as it is; no antimatter is lost. */
    @Test
    void dockingPortKeepsACellThatDoesNotFitWhole() {
        Booted booted = StandInLauncher.boot(world);
        booted.level.setBlock(POS, ODBlocks.CELL_DOCKING_PORT.get().defaultBlockState(), 3);
        CellDockingPortEntity dock = (CellDockingPortEntity) booted.level.getBlockEntity(POS);
        int free = 1000;
        // Fills the dock's tank to 1000 below its capacity.
        dock.getTank().insertAntimatter(0, ODAntimatters.ANTIPROTONS, dock.getTank().getCapacity(0) - free, false);
        ItemStack cell = new ItemStack(ODItems.getCellFor(ODAntimatters.ANTIPROTONS));
        AntimatterCellItem item = (AntimatterCellItem) cell.getItem();
        int inCell = item.getAmount(cell);
        // The test only means something if a full cell holds more than the 1000 free.
        assertTrue(inCell > free, "a full cell holds more than the free space: " + inCell);
        // Goes straight into the dock's item handler slot 0, with no menu involved.
        dock.getItemHandler().insertItem(0, cell, false);
        booted.tick(5);
        // Slot 1 is where an emptied cell would appear; it stays empty because the cell was not
        // drained.
        assertTrue(dock.getItemHandler().getStackInSlot(1).isEmpty(), "no empty cell comes out");
        assertEquals(inCell, item.getAmount(dock.getItemHandler().getStackInSlot(0)), "the cell keeps its antimatter");
        assertEquals(dock.getTank().getCapacity(0) - free, dock.getTank().getAmount(0));
    }
}
