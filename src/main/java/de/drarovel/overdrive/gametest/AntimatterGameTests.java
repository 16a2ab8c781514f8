/*
 * Registers in-world game tests for the antimatter blocks: tanks, basic and ultimate pipes, the
 * accelerator output, the cell docking port and antimatter cells. Each test places blocks in the
 * shared "antimatter_test" structure and sets pipe side modes or tank contents through
 * block-entity methods. It then uses helper.runAfterDelay to check amounts, block-state properties
 * or item slots a set number of ticks later. Tests that move antimatter configure a PULL side next
 * to the source and usually a PUSH side next to the drain. A test passes only when its last
 * scheduled callback reaches helper.succeed. Two tests only print measured throughput, and one of
 * those never fails.
 */
package de.drarovel.overdrive.gametest;

import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.antimatter.PipeSideMode;
import de.drarovel.overdrive.block.accelerator.AcceleratorOutputEntity;
import de.drarovel.overdrive.block.annihilation.CellDockingPortEntity;
import de.drarovel.overdrive.block.antimatter.AntimatterPipeBlock;
import de.drarovel.overdrive.block.antimatter.AntimatterPipeBlockEntity;
import de.drarovel.overdrive.block.antimatter.AntimatterTankEntity;
import de.drarovel.overdrive.block.antimatter.PipeConnection;
import de.drarovel.overdrive.block.antimatter.PipeShape;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.item.AntimatterCellItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("overdrive")
@PrefixGameTestTemplate(false)
public class AntimatterGameTests {

    /** Tanks and a short pipe line, with one side forced to PULL and one forced to PUSH. */
    @GameTest(template = "antimatter_test", timeoutTicks = 400)
    public static void pipeNetworkTransportsAntimatter(GameTestHelper helper) {
        // Tank at x=0, three basic pipes at x=1..3 and a second tank at x=4 form one straight line
        // along the x axis, with WEST pointing at the source and EAST at the target.
        helper.setBlock(0, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());
        helper.setBlock(1, 1, 0, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());
        helper.setBlock(2, 1, 0, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());
        helper.setBlock(3, 1, 0, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());
        helper.setBlock(4, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());

        // The modes are set five ticks later, not right after setBlock, so the pipe block entities
        // already exist when they are looked up. The instanceof patterns quietly skip a position
        // that holds no pipe entity.
        helper.runAfterDelay(5, () -> {
            BlockEntity first = helper.getBlockEntity(new BlockPos(1, 1, 0));
            if (first instanceof AntimatterPipeBlockEntity pipe) {
                // WEST of the first pipe faces the source tank at x=0. EAST of the last pipe at
                // x=3 faces the target tank at x=4.
                pipe.setSideMode(Direction.WEST, PipeSideMode.PULL);
            }
            BlockEntity last = helper.getBlockEntity(new BlockPos(3, 1, 0));
            if (last instanceof AntimatterPipeBlockEntity pipe) {
                pipe.setSideMode(Direction.EAST, PipeSideMode.PUSH);
            }
        });

        // Fills the source at once, before the side modes exist. Nothing can flow until the tick-5
        // callback has set the PULL side, so the fill and the modes do not race. The cast assumes
        // setBlock has already created the tank entity.
        AntimatterTankEntity source = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(0, 1, 0));
        source.insertAntimatter(0, ODAntimatters.ANTIPROTONS, 1000, false);

        // 120 ticks leaves the network time to pull and push. The target must hold a positive
        // amount and must also report its antimatter type, so a tank with an amount but no type
        // still fails.
        helper.runAfterDelay(120, () -> {
            AntimatterTankEntity target = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(4, 1, 0));
            if (target.getAmount(0) <= 0) {
                helper.fail("No antimatter was transported through the pipe network");
                return;
            }
            if (target.getAntimatterInTank(0) == null) {
                helper.fail("The target tank does not know which antimatter it holds");
                return;
            }
            helper.succeed();
        });
    }

    /** A DISABLED side blocks the network, even when the other side pulls. */
    @GameTest(template = "antimatter_test", timeoutTicks = 400)
    public static void disabledSideBlocksTransport(GameTestHelper helper) {
        // Two pipes between two tanks: x=0 source, x=1 and x=2 pipes, x=3 target.
        helper.setBlock(0, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());
        helper.setBlock(1, 1, 0, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());
        helper.setBlock(2, 1, 0, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());
        helper.setBlock(3, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());

        // The EAST side of pipe 1 faces pipe 2. Disabling it cuts the line between the PULL side
        // at x=1 and the PUSH side at x=2, so the two never share one network.
        helper.runAfterDelay(10, () -> {
            BlockEntity first = helper.getBlockEntity(new BlockPos(1, 1, 0));
            if (first instanceof AntimatterPipeBlockEntity pipe) {
                pipe.setSideMode(Direction.WEST, PipeSideMode.PULL);
                pipe.setSideMode(Direction.EAST, PipeSideMode.DISABLED);
                // refreshNetwork is called after the DISABLED mode is set, so the pipe network is
                // rebuilt with the cut in place before any antimatter is inserted.
                pipe.refreshNetwork();
            }
            BlockEntity second = helper.getBlockEntity(new BlockPos(2, 1, 0));
            if (second instanceof AntimatterPipeBlockEntity pipe) {
                pipe.setSideMode(Direction.EAST, PipeSideMode.PUSH);
            }
            AntimatterTankEntity source = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(0, 1, 0));
            // The source is filled in the same callback, after the modes and the refresh. Any
            // transfer the check sees must therefore have crossed the disabled side.
            source.insertAntimatter(0, ODAntimatters.ANTIPROTONS, 1000, false);
        });

        // 120 ticks gives the same window as the working-network test. A target amount above zero
        // here means antimatter crossed the DISABLED side.
        helper.runAfterDelay(120, () -> {
            AntimatterTankEntity target = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(3, 1, 0));
            if (target.getAmount(0) > 0) {
                helper.fail("Antimatter was transported through a disabled side");
                return;
            }
            // the disabled side is also visible in the model
            BlockState state = helper.getBlockState(new BlockPos(1, 1, 0));
            // CONNECTIONS maps each Direction to a block-state property. Pipe 1's EAST entry must
            // read DISABLED, so the mode shows up in the block state and not only in the block
            // entity.
            if (state.getValue(AntimatterPipeBlock.CONNECTIONS.get(Direction.EAST)) != PipeConnection.DISABLED) {
                helper.fail("The disabled side is not rendered with a cap");
                return;
            }
            helper.succeed();
        });
    }

    /**
     * A straight pipe segment reports OPEN connections without emitting a center core.
     * A dead-end pipe (one open connection) terminates with the center model.
     */
    @GameTest(template = "antimatter_test", timeoutTicks = 200)
    public static void straightPipeUsesTubeWithoutCenter(GameTestHelper helper) {
        // Three pipes at x=1..3 on z=1 with nothing else around. The middle pipe has pipe
        // neighbours east and west, and each end pipe has only one.
        helper.setBlock(1, 1, 1, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());
        helper.setBlock(2, 1, 1, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());
        helper.setBlock(3, 1, 1, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());

        // Checked after 10 ticks, once the pipes have updated their shape and connection
        // properties.
        helper.runAfterDelay(10, () -> {
            // the middle pipe connects to both sides, lies straight and has no center core
            BlockState middle = helper.getBlockState(new BlockPos(2, 1, 1));
            // Two opposite connections along x must give STRAIGHT_X. That is the shape without a
            // center core.
            if (middle.getValue(AntimatterPipeBlock.SHAPE) != PipeShape.STRAIGHT_X) {
                helper.fail("A pipe with two opposite connections is not a straight pipe");
                return;
            }
            if (middle.getValue(AntimatterPipeBlock.CONNECTIONS.get(Direction.EAST)) != PipeConnection.OPEN) {
                helper.fail("The pipe did not connect to its neighbour");
                return;
            }
            if (middle.getValue(AntimatterPipeBlock.CONNECTIONS.get(Direction.WEST)) != PipeConnection.OPEN) {
                helper.fail("The pipe did not connect to its neighbour");
                return;
            }
            // NORTH of the middle pipe is not a pipe here, so its connection must stay NONE and
            // not OPEN.
            if (middle.getValue(AntimatterPipeBlock.CONNECTIONS.get(Direction.NORTH)) != PipeConnection.NONE) {
                helper.fail("The pipe connected to a block that is not a pipe");
                return;
            }
            // the end of the line uses the center cube
            BlockState end = helper.getBlockState(new BlockPos(1, 1, 1));
            // The pipe at x=1 connects only to the east, which makes it a dead end. It must use
            // the CENTER shape.
            if (end.getValue(AntimatterPipeBlock.SHAPE) != PipeShape.CENTER) {
                helper.fail("A dead end pipe does not use the center cube");
                return;
            }

            // a third connection (corner) brings the center core back
            helper.setBlock(2, 2, 1, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());
            // A nested delay of five more ticks lets the middle pipe update its shape after the
            // neighbour change before SHAPE is read again.
            helper.runAfterDelay(5, () -> {
                BlockState corner = helper.getBlockState(new BlockPos(2, 1, 1));
                if (corner.getValue(AntimatterPipeBlock.SHAPE) != PipeShape.CENTER) {
                    helper.fail("A pipe with three connections does not use the center cube");
                    return;
                }
                helper.succeed();
            });
        });
    }

    /** Filled and empty antimatter cells go through the tank automatically. */
    @GameTest(template = "antimatter_test", timeoutTicks = 400)
    public static void tankFillsAndEmptiesCells(GameTestHelper helper) {
        // This and the cell tests use only a tank, no pipes. The tank entity is read straight
        // after setBlock and the same reference is used in the later callbacks.
        helper.setBlock(1, 1, 1, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());
        AntimatterTankEntity tank = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(1, 1, 1));

        // first half: fill an empty cell with the contents of the tank
        tank.insertAntimatter(0, ODAntimatters.ANTIPROTONS, 500, false);
        // Slot 0 is the input slot. The 500 u already in the tank is the content that should go
        // into this empty cell.
        tank.getItemHandler().setStackInSlot(0, new ItemStack(ODItems.EMPTY_ANTIMATTER_CELL.get()));

        // After 20 ticks the filled cell must be in the output slot. getOutputStack and
        // getInputStack read the same slots that setStackInSlot writes at indices 1 and 0.
        helper.runAfterDelay(20, () -> {
            ItemStack output = tank.getOutputStack();
            if (output.isEmpty()) {
                helper.fail("The filled cell did not appear in the output slot");
                return;
            }
            // The instanceof pattern both checks the item type and binds the cell, whose getAmount
            // reads the amount stored on the stack.
            if (!(output.getItem() instanceof AntimatterCellItem cell)) {
                helper.fail("The output slot does not contain a cell");
                return;
            }
            if (cell.getAmount(output) <= 0) {
                helper.fail("The cell was not filled");
                return;
            }

            // second half: empty the cell into the tank again
            tank.getItemHandler().setStackInSlot(1, ItemStack.EMPTY);
            tank.getItemHandler().setStackInSlot(0, output);

            helper.runAfterDelay(20, () -> {
                ItemStack emptied = tank.getOutputStack();
                if (emptied.isEmpty()) {
                    helper.fail("The empty cell did not appear in the output slot");
                    return;
                }
                // The cast is made without a type check, since only a cell can have reached this
                // slot by now. An amount of exactly 0 means all the content went back into the
                // tank.
                AntimatterCellItem emptyCell = (AntimatterCellItem) emptied.getItem();
                if (emptyCell.getAmount(emptied) != 0) {
                    helper.fail("The cell was not emptied into the tank");
                    return;
                }
                helper.succeed();
            });
        });
    }

    /** The accelerator output provides antimatter to the network from the production tank. */
    @GameTest(template = "antimatter_test", timeoutTicks = 400)
    public static void machinePortProvidesAntimatter(GameTestHelper helper) {
        // Accelerator output at x=0, one basic pipe at x=1, tank at x=2. A single pipe carries
        // both the PULL side toward the machine and the PUSH side toward the tank.
        helper.setBlock(0, 1, 0, ODBlocks.ACCELERATOR_OUTPUT.get().defaultBlockState());
        helper.setBlock(1, 1, 0, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());
        helper.setBlock(2, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());

        helper.runAfterDelay(5, () -> {
            BlockEntity pipe = helper.getBlockEntity(new BlockPos(1, 1, 0));
            if (pipe instanceof AntimatterPipeBlockEntity p) {
                p.setSideMode(Direction.WEST, PipeSideMode.PULL);
                p.setSideMode(Direction.EAST, PipeSideMode.PUSH);
            }
        });

        // The production tank is filled at tick 10, after the side modes from tick 5. If the port
        // has no entity, fail is called here, and the tick-120 check is still scheduled after it.
        helper.runAfterDelay(10, () -> {
            BlockEntity port = helper.getBlockEntity(new BlockPos(0, 1, 0));
            if (port instanceof AcceleratorOutputEntity output) {
                // fill the production tank directly
                output.getAntimatterTank().insertAntimatter(0, ODAntimatters.ANTIPROTONS, 2000, false);
            } else {
                helper.fail("The accelerator output has no block entity");
            }
        });

        helper.runAfterDelay(120, () -> {
            AntimatterTankEntity target = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(2, 1, 0));
            if (target.getAmount(0) <= 0) {
                helper.fail("No antimatter was taken from the machine port");
                return;
            }
            // Calling equals on the constant keeps the check null-safe: a null type simply fails
            // the comparison.
            if (!ODAntimatters.ANTIPROTONS.equals(target.getAntimatterInTank(0))) {
                helper.fail("The tank does not hold antiprotons");
                return;
            }
            helper.succeed();
        });
    }

    /**
     * The antimatter never stays in the pipes: it is moved from tank to tank and nothing
     * remains inside the pipe network.
     */
    @GameTest(template = "antimatter_test", timeoutTicks = 600)
    public static void nothingStaysInThePipes(GameTestHelper helper) {
        // Same layout as the disabled test, but both sides are enabled: PULL at x=1 WEST and PUSH
        // at x=2 EAST.
        helper.setBlock(0, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());
        helper.setBlock(1, 1, 0, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());
        helper.setBlock(2, 1, 0, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());
        helper.setBlock(3, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());

        helper.runAfterDelay(5, () -> {
            BlockEntity first = helper.getBlockEntity(new BlockPos(1, 1, 0));
            if (first instanceof AntimatterPipeBlockEntity pipe) {
                pipe.setSideMode(Direction.WEST, PipeSideMode.PULL);
            }
            BlockEntity last = helper.getBlockEntity(new BlockPos(2, 1, 0));
            if (last instanceof AntimatterPipeBlockEntity pipe) {
                pipe.setSideMode(Direction.EAST, PipeSideMode.PUSH);
            }
        });

        // 1000 u is inserted at once. The modes follow at tick 5.
        AntimatterTankEntity source = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(0, 1, 0));
        source.insertAntimatter(0, ODAntimatters.ANTIPROTONS, 1000, false);

        // The 400-tick window is long enough for all 1000 u to be moved. The 600-tick timeout
        // leaves spare time after this callback.
        helper.runAfterDelay(400, () -> {
            AntimatterTankEntity target = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(3, 1, 0));
            // Allows a loss of up to 10 u. For example, 995 u passes and 989 u fails, since the
            // threshold is 1000 - 10 = 990.
            if (target.getAmount(0) < 1000 - 10) {
                helper.fail("The target tank holds " + target.getAmount(0) + " instead of 1000");
                return;
            }
            // The source must be fully drained to exactly 0, with no tolerance, unlike the target.
            if (source.getAmount(0) != 0) {
                helper.fail("The source tank still holds " + source.getAmount(0) + " u");
                return;
            }
            // all pipes of the network must be empty again
            for (int x = 1; x <= 2; x++) {
                BlockEntity pipe = helper.getBlockEntity(new BlockPos(x, 1, 0));
                if (pipe instanceof AntimatterPipeBlockEntity p && p.getLocalAmount() > 10) {
                    helper.fail("The pipe at " + x + " still holds " + p.getLocalAmount() + " u");
                    return;
                }
            }
            helper.succeed();
        });
    }

    /** The PULL side takes antimatter into the pipes. */
    @GameTest(template = "antimatter_test", timeoutTicks = 400)
    public static void pullTakesAntimatterIntoThePipes(GameTestHelper helper) {
        // One pipe with only a PULL side and no PUSH side. The pulled antimatter has nowhere to
        // go, so it must stay inside that pipe.
        helper.setBlock(0, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());
        helper.setBlock(1, 1, 0, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());

        helper.runAfterDelay(5, () -> {
            BlockEntity pipe = helper.getBlockEntity(new BlockPos(1, 1, 0));
            if (pipe instanceof AntimatterPipeBlockEntity p) {
                p.setSideMode(Direction.WEST, PipeSideMode.PULL);
            }
        });

        // The source holds 1000 u. The PULL mode is set at tick 5.
        AntimatterTankEntity source = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(0, 1, 0));
        source.insertAntimatter(0, ODAntimatters.ANTIPROTONS, 1000, false);

        // Both checks are exact: the source must be 0 and the pipe's local amount exactly 1000. So
        // one pipe must be able to hold the whole 1000 u, with none lost or held back.
        helper.runAfterDelay(200, () -> {
            if (source.getAmount(0) != 0) {
                helper.fail("The tank still holds " + source.getAmount(0) + " u");
                return;
            }
            BlockEntity pipe = helper.getBlockEntity(new BlockPos(1, 1, 0));
            if (pipe instanceof AntimatterPipeBlockEntity p) {
                if (p.getLocalAmount() != 1000) {
                    helper.fail("The pipe holds " + p.getLocalAmount() + " u instead of 1000");
                    return;
                }
            } else {
                helper.fail("The pipe has no block entity");
                return;
            }
            helper.succeed();
        });
    }

    /** A creative tank shows an endless supply and never runs dry. */
    @GameTest(template = "antimatter_test", timeoutTicks = 200)
    public static void creativeTankNeverRunsOut(GameTestHelper helper) {
        // A lone tank. It is switched to creative at tick 10 and checked at tick 20.
        helper.setBlock(0, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());

        helper.runAfterDelay(10, () -> {
            BlockEntity entity = helper.getBlockEntity(new BlockPos(0, 1, 0));
            if (entity instanceof AntimatterTankEntity tank) {
                // setCreative takes the antimatter type to supply. The early return skips the fail
                // call below when the entity is a tank.
                tank.setCreative(true, ODAntimatters.ANTIPROTONS);
                return;
            }
            helper.fail("The tank has no block entity");
        });

        helper.runAfterDelay(20, () -> {
            AntimatterTankEntity tank = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(0, 1, 0));
            if (!tank.isCreative()) {
                helper.fail("The tank is not creative");
                return;
            }
            // A creative tank must report an amount equal to its capacity even though nothing was
            // inserted.
            if (tank.getAmount(0) != tank.getCapacity(0)) {
                helper.fail("The creative tank is not full");
                return;
            }
            // the request is answered in full and the tank stays full
            int granted = tank.extractAntimatter(0, 1000, false);
            if (granted != 1000) {
                helper.fail("The creative tank did not give anything away");
                return;
            }
            if (tank.getAmount(0) != tank.getCapacity(0)) {
                helper.fail("The creative tank lost antimatter");
                return;
            }
            helper.succeed();
        });
    }

    /** The cell docking port takes the content of filled cells. */
    @GameTest(template = "antimatter_test", timeoutTicks = 200)
    public static void cellDockingPortTakesCells(GameTestHelper helper) {
        // A lone docking port. A filled positron cell is placed at tick 5 and the port is checked
        // at tick 30.
        helper.setBlock(0, 1, 0, ODBlocks.CELL_DOCKING_PORT.get().defaultBlockState());

        helper.runAfterDelay(5, () -> {
            BlockEntity entity = helper.getBlockEntity(new BlockPos(0, 1, 0));
            if (entity instanceof CellDockingPortEntity port) {
                // getCellFor picks the cell item for positrons. setContent then writes 1000 u of
                // positrons onto this stack before it goes into input slot 0.
                ItemStack cell = new ItemStack(ODItems.getCellFor(ODAntimatters.POSITRONS));
                ((AntimatterCellItem) cell.getItem()).setContent(cell, ODAntimatters.POSITRONS, 1000);
                port.getItemHandler().setStackInSlot(0, cell);
                return;
            }
            helper.fail("The port has no block entity");
        });

        helper.runAfterDelay(30, () -> {
            BlockEntity entity = helper.getBlockEntity(new BlockPos(0, 1, 0));
            if (entity instanceof CellDockingPortEntity port) {
                // The port must have taken exactly the 1000 u from the cell into its tank, with
                // none kept in the cell.
                if (port.getTank().getAmount(0) != 1000) {
                    helper.fail("The port holds " + port.getTank().getAmount(0) + " u instead of 1000");
                    return;
                }
                // The null check comes first, so equals is never called on an empty tank's type.
                if (port.getTank().getAntimatterInTank(0) == null
                        || !port.getTank().getAntimatterInTank(0).equals(ODAntimatters.POSITRONS)) {
                    helper.fail("The port does not hold positrons");
                    return;
                }
                // Beyond the tank type, the port's own hasPositronFluid must also recognise the
                // content.
                if (!port.hasPositronFluid()) {
                    helper.fail("The port does not recognize the positrons");
                    return;
                }
            } else {
                helper.fail("The port has no block entity");
                return;
            }
            helper.succeed();
        });
    }

    /**
     * Pipe throughput measurement: three ultimate pipes in a row with a creative tank as
     * source and a docking port as drain.
     */
    @GameTest(template = "antimatter_test", timeoutTicks = 300)
    public static void pipeThroughputWithCreativeSource(GameTestHelper helper) {
        // Creative tank at x=0, three ultimate pipes at x=1..3, docking port at x=4 as the drain.
        helper.setBlock(0, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());
        helper.setBlock(1, 1, 0, ODBlocks.ANTIMATTER_PIPE_ULTIMATE.get().defaultBlockState());
        helper.setBlock(2, 1, 0, ODBlocks.ANTIMATTER_PIPE_ULTIMATE.get().defaultBlockState());
        helper.setBlock(3, 1, 0, ODBlocks.ANTIMATTER_PIPE_ULTIMATE.get().defaultBlockState());
        helper.setBlock(4, 1, 0, ODBlocks.CELL_DOCKING_PORT.get().defaultBlockState());

        // At tick 5 the side modes are set and the source turns creative, so it never runs dry
        // during the measurement.
        helper.runAfterDelay(5, () -> {
            BlockEntity first = helper.getBlockEntity(new BlockPos(1, 1, 0));
            if (first instanceof AntimatterPipeBlockEntity pipe) {
                pipe.setSideMode(Direction.WEST, PipeSideMode.PULL);
            }
            BlockEntity last = helper.getBlockEntity(new BlockPos(3, 1, 0));
            if (last instanceof AntimatterPipeBlockEntity pipe) {
                pipe.setSideMode(Direction.EAST, PipeSideMode.PUSH);
            }
            AntimatterTankEntity source = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(0, 1, 0));
            source.setCreative(true, ODAntimatters.ANTIPROTONS);
        });

        // Read at tick 35, which is 30 ticks after the tick-5 setup. So "inside" is roughly 30
        // ticks of flow, and both the printed rate and the expected amount use 30.
        helper.runAfterDelay(35, () -> {
            int inside = 0;
            BlockEntity port = helper.getBlockEntity(new BlockPos(4, 1, 0));
            if (port instanceof CellDockingPortEntity p) {
                inside = p.getTank().getAmount(0);
            }
            // The printed rate uses integer division. For example, 2990 u gives 2990 / 30 = 99 u
            // per tick.
            System.out.println("### Ultimate-Pipes (3 in einer Reihe, creative Quelle): "
                    + inside + " u in 30 Ticks = " + (inside / 30) + " mB/t");
            // The configured ultimate rate per tick times 30 ticks. The check accepts 80 % of it:
            // a rate of 100 gives expected = 3000, and less than 3000 * 8 / 10 = 2400 u counts as
            // too slow.
            int expected = ODConfig.ANTIMATTER_PIPE_ULTIMATE_RATE.get() * 30;
            if (inside < expected * 8 / 10) {
                helper.fail("Die Rohre schaffen nur " + inside + " statt " + expected + " u");
            }
            helper.succeed();
        });
    }

    /** Measures how antimatter spreads along a line of eight ultimate pipes. */
    @GameTest(template = "antimatter_test", timeoutTicks = 300)
    public static void longLineDistribution(GameTestHelper helper) {
        // Creative tank at x=0, eight ultimate pipes at x=1..8, docking port at x=9. It measures
        // how the amounts settle along a longer line.
        helper.setBlock(0, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());
        for (int x = 1; x <= 8; x++) {
            helper.setBlock(x, 1, 0, ODBlocks.ANTIMATTER_PIPE_ULTIMATE.get().defaultBlockState());
        }
        helper.setBlock(9, 1, 0, ODBlocks.CELL_DOCKING_PORT.get().defaultBlockState());

        // PULL at the first pipe and PUSH at the last one. The pipes in between keep their default
        // modes.
        helper.runAfterDelay(5, () -> {
            BlockEntity first = helper.getBlockEntity(new BlockPos(1, 1, 0));
            if (first instanceof AntimatterPipeBlockEntity pipe) {
                pipe.setSideMode(Direction.WEST, PipeSideMode.PULL);
            }
            BlockEntity last = helper.getBlockEntity(new BlockPos(8, 1, 0));
            if (last instanceof AntimatterPipeBlockEntity pipe) {
                pipe.setSideMode(Direction.EAST, PipeSideMode.PUSH);
            }
            AntimatterTankEntity source = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(0, 1, 0));
            source.setCreative(true, ODAntimatters.ANTIPROTONS);
        });

        // Read at tick 65, 60 ticks after the tick-5 setup, which matches the 60 in the printed
        // rate.
        helper.runAfterDelay(65, () -> {
            StringBuilder line = new StringBuilder();
            // Collects each pipe's local amount from x=1 to x=8, separated by spaces. Positions
            // without a pipe entity are skipped, which leaves gaps in the printed list.
            for (int x = 1; x <= 8; x++) {
                BlockEntity e = helper.getBlockEntity(new BlockPos(x, 1, 0));
                if (e instanceof AntimatterPipeBlockEntity p) {
                    line.append(p.getLocalAmount()).append(" ");
                }
            }
            int inside = 0;
            BlockEntity port = helper.getBlockEntity(new BlockPos(9, 1, 0));
            if (port instanceof CellDockingPortEntity p) {
                inside = p.getTank().getAmount(0);
            }
            // succeed is called before printing and on every path, so this test only records
            // numbers and cannot fail on them.
            helper.succeed(); // measurement only
            System.out.println("### Lange Linie: Rohre = [" + line.toString().trim()
                    + "]  angekommen = " + inside + " u in 60 Ticks = " + (inside / 60) + " mB/t");
        });
    }

    /** The side modes are part of the block state and therefore reach the model. */
    @GameTest(template = "antimatter_test", timeoutTicks = 200)
    public static void sideModeIsPartOfTheBlockState(GameTestHelper helper) {
        // Tank, two basic pipes, tank. Only the block states are checked here, not any transport.
        helper.setBlock(0, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());
        helper.setBlock(1, 1, 0, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());
        helper.setBlock(2, 1, 0, ODBlocks.ANTIMATTER_PIPE_BASIC.get().defaultBlockState());
        helper.setBlock(3, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());

        helper.runAfterDelay(5, () -> {
            BlockEntity first = helper.getBlockEntity(new BlockPos(1, 1, 0));
            if (first instanceof AntimatterPipeBlockEntity pipe) {
                pipe.setSideMode(Direction.WEST, PipeSideMode.PULL);
            }
            BlockEntity last = helper.getBlockEntity(new BlockPos(2, 1, 0));
            if (last instanceof AntimatterPipeBlockEntity pipe) {
                pipe.setSideMode(Direction.EAST, PipeSideMode.PUSH);
            }
        });

        // Checked at tick 20, 15 ticks after the modes were set, once the block state has picked
        // them up.
        helper.runAfterDelay(20, () -> {
            BlockState pulling = helper.getBlockState(new BlockPos(1, 1, 0));
            // The mode set on the block entity must appear as the PULL value of the WEST
            // connection property.
            if (pulling.getValue(AntimatterPipeBlock.CONNECTIONS.get(Direction.WEST)) != PipeConnection.PULL) {
                helper.fail("The pulling side is not in the block state");
                return;
            }
            // the side model switches the pipe to the center cube
            if (pulling.getValue(AntimatterPipeBlock.SHAPE) != PipeShape.CENTER) {
                helper.fail("A pipe with a pulling side does not use the center model");
                return;
            }
            BlockState pushing = helper.getBlockState(new BlockPos(2, 1, 0));
            // Pipe 2 has PUSH on EAST and kept the default on WEST, which must read OPEN. So a
            // side with no mode set still shows as a plain connection.
            if (pushing.getValue(AntimatterPipeBlock.CONNECTIONS.get(Direction.EAST)) != PipeConnection.PUSH) {
                helper.fail("The pushing side is not in the block state");
                return;
            }
            if (pushing.getValue(AntimatterPipeBlock.CONNECTIONS.get(Direction.WEST)) != PipeConnection.OPEN) {
                helper.fail("The normal side is not in the block state");
                return;
            }
            helper.succeed();
        });
    }

    /**
     * Several cells stacked in the input slot must not duplicate antimatter: the tank drains
     * only as much as it has.
     */
    @GameTest(template = "antimatter_test", timeoutTicks = 300)
    public static void severalCellsDoNotDuplicateAntimatter(GameTestHelper helper) {
        helper.setBlock(1, 1, 1, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());
        AntimatterTankEntity tank = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(1, 1, 1));
        // one cell content and a remainder
        int cellCapacity = ODConfig.ANTIMATTER_CELL_CAPACITY.get();
        tank.insertAntimatter(0, ODAntimatters.ANTIPROTONS, cellCapacity + 2000, false);

        // three empty cells in the input slot
        ItemStack cells = new ItemStack(ODItems.EMPTY_ANTIMATTER_CELL.get());
        // Three empty cells go into input slot 0 as one stack. Only one of them should be filled
        // during the check window.
        cells.setCount(3);
        tank.getItemHandler().setStackInSlot(0, cells);

        helper.runAfterDelay(20, () -> {
            // After 20 ticks the output must hold exactly one filled cell.
            ItemStack output = tank.getOutputStack();
            if (output.isEmpty()) {
                helper.fail("No filled cell appeared in the output slot");
                return;
            }
            if (output.getCount() != 1) {
                helper.fail("The output slot holds " + output.getCount() + " cells instead of one");
                return;
            }
            // exactly one cell content left the tank, the rest is still there - nothing duplicated
            if (tank.getAmount(0) != 2000) {
                helper.fail("The tank holds " + tank.getAmount(0) + " u instead of 2000");
                return;
            }
            // Two of the three empty cells must still be in the input slot, so exactly one was
            // taken.
            ItemStack input = tank.getInputStack();
            if (input.getCount() != 2) {
                helper.fail("The input slot holds " + input.getCount() + " cells instead of two");
                return;
            }
            helper.succeed();
        });
    }

    /** The ultimate pipe moves a large amount between two tanks within a few ticks. */
    @GameTest(template = "antimatter_test", timeoutTicks = 300)
    public static void ultimatePipeIsFast(GameTestHelper helper) {
        // Tank, one ultimate pipe, tank. The single pipe pulls on WEST and pushes on EAST.
        helper.setBlock(0, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());
        helper.setBlock(1, 1, 0, ODBlocks.ANTIMATTER_PIPE_ULTIMATE.get().defaultBlockState());
        helper.setBlock(2, 1, 0, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());

        helper.runAfterDelay(5, () -> {
            BlockEntity pipe = helper.getBlockEntity(new BlockPos(1, 1, 0));
            if (pipe instanceof AntimatterPipeBlockEntity p) {
                p.setSideMode(Direction.WEST, PipeSideMode.PULL);
                p.setSideMode(Direction.EAST, PipeSideMode.PUSH);
            }
            AntimatterTankEntity source = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(0, 1, 0));
            // The source is filled to its full capacity at tick 5, in the same callback that sets
            // the modes.
            source.insertAntimatter(0, ODAntimatters.ANTIPROTONS, source.getCapacity(0), false);
        });

        // Checked at tick 20, 15 ticks after the fill. At least 5000 u must have arrived, which
        // for example is about 334 u per tick.
        helper.runAfterDelay(20, () -> {
            AntimatterTankEntity target = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(2, 1, 0));
            if (target.getAmount(0) < 5000) {
                helper.fail("The ultimate pipe only moved " + target.getAmount(0) + " u");
                return;
            }
            helper.succeed();
        });
    }

    /** The tank provides a menu with at least an input and an output slot. */
    @GameTest(template = "antimatter_test", timeoutTicks = 200)
    public static void tankHasACellGui(GameTestHelper helper) {
        // Only checks that the tank can build a menu. No cells are involved.
        helper.setBlock(1, 1, 1, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());

        helper.runAfterDelay(5, () -> {
            BlockEntity entity = helper.getBlockEntity(new BlockPos(1, 1, 1));
            // The tank must implement MenuProvider. The bound provider is then used to build the
            // menu.
            if (!(entity instanceof MenuProvider provider)) {
                helper.fail("The tank does not provide a menu");
                return;
            }
            // A mock player in creative mode supplies the inventory and player that createMenu
            // expects. The container id 1 is passed as is.
            Player player = helper.makeMockPlayer(GameType.CREATIVE);
            AbstractContainerMenu menu = provider.createMenu(1, player.getInventory(), player);
            if (menu == null) {
                helper.fail("The tank could not create its menu");
                return;
            }
            // At least two slots must exist, matching the tank's input and output slots.
            if (menu.slots.size() < 2) {
                helper.fail("The tank menu has no input and output slot");
                return;
            }
            helper.succeed();
        });
    }

    /** A cell with the wrong contents stays in the input slot untouched. */
    @GameTest(template = "antimatter_test", timeoutTicks = 300)
    public static void tankRejectsMismatchedCell(GameTestHelper helper) {
        // The tank holds 500 u of antiprotons.
        helper.setBlock(1, 1, 1, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());
        AntimatterTankEntity tank = (AntimatterTankEntity) helper.getBlockEntity(new BlockPos(1, 1, 1));
        tank.insertAntimatter(0, ODAntimatters.ANTIPROTONS, 500, false);

        // a cell filled with positrons from the outside
        ItemStack cell = new ItemStack(ODItems.EMPTY_ANTIMATTER_CELL.get());
        ((AntimatterCellItem) cell.getItem()).setContent(cell, ODAntimatters.POSITRONS, 100);
        tank.getItemHandler().setStackInSlot(0, cell);

        // After 20 ticks the output slot must be empty and the tank must still hold exactly 500 u.
        // So the mismatched cell was neither filled nor emptied and stayed in the input slot.
        helper.runAfterDelay(20, () -> {
            ItemStack output = tank.getOutputStack();
            if (!output.isEmpty()) {
                helper.fail("The tank processed a cell although the content did not match");
                return;
            }
            if (tank.getAmount(0) != 500) {
                helper.fail("The tank lost antimatter");
                return;
            }
            helper.succeed();
        });
    }

}
