/*
 * Vacuum pipe block whose six boolean state properties record which faces link to a neighbouring
 * pipe or vacuum port, and which drive both its arm shapes and its collision. Connections are
 * recomputed from the neighbouring blocks and the block entity's disabled-sides mask on placement,
 * on every neighbour shape update and after toggleConnection flips a side. A server ticker runs
 * the block entity's network averaging every tick, while random ticks leak a fixed amount of
 * vacuum from each pipe.
 */
package de.drarovel.overdrive.block.vacuum;

import de.drarovel.overdrive.block.accelerator.AcceleratorVacuumInputPortBlock;
import de.drarovel.overdrive.block.ad.ADVacuumPortBlock;
import de.drarovel.overdrive.block.annihilation.AnnihilationVacuumPortBlock;
import de.drarovel.overdrive.block.elena.ELENAVacuumPortBlock;
import de.drarovel.overdrive.block.tungsten.ElectronGunBlock;
import de.drarovel.overdrive.block.tungsten.PositronVacuumOutputPortBlock;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class VacuumPipeBlock extends Block implements EntityBlock {

    // Connection direction properties
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty EAST  = BooleanProperty.create("east");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST  = BooleanProperty.create("west");
    public static final BooleanProperty UP    = BooleanProperty.create("up");
    public static final BooleanProperty DOWN  = BooleanProperty.create("down");

    /**
     * Iteration order of this map is unspecified, which is harmless because every face is set or
     * tested on its own.
     */
    private static final Map<Direction, BooleanProperty> PROPERTY_MAP = Map.of(
            Direction.NORTH, NORTH,
            Direction.EAST,  EAST,
            Direction.SOUTH, SOUTH,
            Direction.WEST,  WEST,
            Direction.UP,    UP,
            Direction.DOWN,  DOWN
    );

    // VoxelShapes for collision + rendering
    private static final double MIN = 5.0 / 16.0;  // 0.3125
    private static final double MAX = 11.0 / 16.0; // 0.6875
    private static final double MID = 0.5;

    /**
     * Core cube from 5/16 to 11/16 on each axis, 6/16 wide, present whatever the connections.
     */
    private static final VoxelShape CENTER_SHAPE = Shapes.box(MIN, MIN, MIN, MAX, MAX, MAX);
    /**
     * Filled once in the static block below and only read afterwards by getShape.
     */
    private static final Map<Direction, VoxelShape> CONNECTION_SHAPES =
            new EnumMap<>(Direction.class);

    static {
        // Arms span from the block centre to the block face (0.0 or 1.0)
        CONNECTION_SHAPES.put(Direction.NORTH, Shapes.box(MIN, MIN, 0,   MAX, MAX, MID));
        CONNECTION_SHAPES.put(Direction.SOUTH, Shapes.box(MIN, MIN, MID, MAX, MAX, 1.0));
        CONNECTION_SHAPES.put(Direction.WEST,  Shapes.box(0,   MIN, MIN, MID, MAX, MAX));
        CONNECTION_SHAPES.put(Direction.EAST,  Shapes.box(MID, MIN, MIN, 1.0, MAX, MAX));
        CONNECTION_SHAPES.put(Direction.DOWN,  Shapes.box(MIN, 0,   MIN, MAX, MID, MAX));
        CONNECTION_SHAPES.put(Direction.UP,    Shapes.box(MIN, MID, MIN, MAX, 1.0, MAX));
    }

    public VacuumPipeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every face starts unconnected; real connections are filled in by getStateForPlacement
        // and updateShape.
        BlockState defaultState = this.defaultBlockState();
        for (BooleanProperty prop : PROPERTY_MAP.values()) {
            defaultState = defaultState.setValue(prop, false);
        }
        this.registerDefaultState(defaultState);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // If no pipe block entity exists at the position yet, getConnectionState treats every side
        // as enabled and links to any connectable neighbour.
        return getConnectionState(level, pos, this.defaultBlockState());
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // All six faces are recomputed whichever neighbour changed, so placing, breaking or
        // replacing any neighbour updates its face.
        return getConnectionState(level, pos, state);
    }

    /**
     * Toggles the connection on a specific face. Updates blockstate to match.
     * @return true if a pipe block entity was found at the position and toggled
     */
    public boolean toggleConnection(Level level, BlockPos pos, Direction direction) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof VacuumPipeBlockEntity pipe) {
            // The mask is flipped before the state is recomputed so getConnectionState reads the
            // new value; setBlockAndUpdate then stores that state and notifies neighbours and
            // clients.
            pipe.toggleSide(direction);
            // Refresh the blockstate to match the new side mask
            level.setBlockAndUpdate(pos, getConnectionState(level, pos, level.getBlockState(pos)));
            return true;
        }
        return false;
    }

    /**
     * Computes BlockState connections. Respects the BlockEntity disabled-sides mask.
     */
    public BlockState getConnectionState(BlockGetter level, BlockPos pos, BlockState state) {
        BlockEntity be = null;
        // be stays null when the position holds no pipe entity, which counts as every side enabled
        // below.
        if (level.getBlockEntity(pos) instanceof VacuumPipeBlockEntity pipe) be = pipe;

        for (var entry : PROPERTY_MAP.entrySet()) {
            Direction dir = entry.getKey();
            BlockPos neighborPos = pos.relative(dir);
            BlockState neighborState = level.getBlockState(neighborPos);

            // A face connects only when this pipe's mask allows it and the neighbour block is a
            // connectable type; for example, with NORTH disabled and a pipe to the north, the
            // north property becomes false.
            boolean pipeWantsToConnect = (be == null) || ((VacuumPipeBlockEntity) be).isSideEnabled(dir);
            boolean connected = pipeWantsToConnect && isConnectable(neighborState);

            state = state.setValue(entry.getValue(), connected);
        }
        return state;
    }

    private boolean isConnectable(BlockState state) {
        // Matches by block class, so subclasses of these pipe and port blocks connect as well,
        // while any other block never gets an arm.
        return state.getBlock() instanceof VacuumPipeBlock
                || state.getBlock() instanceof VacuumOutputPortBlock
                || state.getBlock() instanceof AcceleratorVacuumInputPortBlock
                || state.getBlock() instanceof ADVacuumPortBlock
                || state.getBlock() instanceof ELENAVacuumPortBlock
                || state.getBlock() instanceof PositronVacuumOutputPortBlock
                || state.getBlock() instanceof ElectronGunBlock
                || state.getBlock() instanceof AnnihilationVacuumPortBlock;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Starts from the core and ORs in one arm per true face property; for example, north and
        // up true gives the core plus the arms reaching z = 0 and y = 1.
        VoxelShape shape = CENTER_SHAPE;
        for (var entry : PROPERTY_MAP.entrySet()) {
            if (state.getValue(entry.getValue())) {
                shape = Shapes.joinUnoptimized(shape, CONNECTION_SHAPES.get(entry.getKey()), BooleanOp.OR);
            }
        }
        return shape;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision uses the same composite shape, so entities touch only the core and the visible
        // arms.
        return getShape(state, level, pos, context);
    }

    // ===== BlockEntity + ticker =====

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new VacuumPipeBlockEntity(blockPos, blockState);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Returning null gives the client no ticker at all; the lambda checks the entity's class
        // because the ticker is typed by the generic T.
        if (level.isClientSide) return null;
        // Server only; delegates to the block entity.
        return (tickLevel, pos, tState, be) -> {
            if (be instanceof VacuumPipeBlockEntity pe) {
                VacuumPipeBlockEntity.tick(tickLevel, pos, tState, pe);
            }
        };
    }

    /** Enable random ticks so vacuum decays through passive pipe blocks too. */
    @Override
    protected boolean isRandomlyTicking(BlockState state) { return true; }

    /**
     * Leaky pipe — each random tick drains 0.02 vacuum.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level,
                              BlockPos pos, RandomSource random) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof VacuumPipeBlockEntity pe && pe.getVacuumLevel() > 0f) {
            // The level is clamped at 0, so 0.01 drops to 0 rather than -0.01, and pipes already
            // at 0 are skipped; this drain is separate from the 0.01 per tick stale drain in
            // propagate.
            pe.setVacuumLevel(Math.max(0f, pe.getVacuumLevel() - 0.02f));
        }
    }
}
