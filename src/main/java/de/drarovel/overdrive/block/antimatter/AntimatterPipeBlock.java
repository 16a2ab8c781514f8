package de.drarovel.overdrive.block.antimatter;

import static net.minecraft.core.Direction.DOWN;
import static net.minecraft.core.Direction.EAST;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.core.Direction.SOUTH;
import static net.minecraft.core.Direction.UP;
import static net.minecraft.core.Direction.WEST;

import de.drarovel.overdrive.antimatter.AntimatterNetwork;
import de.drarovel.overdrive.antimatter.IAntimatterPort;
import de.drarovel.overdrive.antimatter.PipeSideMode;
import de.drarovel.overdrive.antimatter.PipeTier;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Pipe block logic. Creates and manages (some) block states.
 *
 * <p>Each pipe carries six {@link PipeConnection} property values (keyed by
 * {@link Direction}) and cosmetic {@link #SHAPE} for models.
 */
public class AntimatterPipeBlock extends Block implements EntityBlock {
    /**
     * One property per side, named "north", "east" and so on. Filled in the static block, so it is
     * complete before any constructor runs createBlockStateDefinition.
     */
    public static final Map<Direction, EnumProperty<PipeConnection>> CONNECTIONS = new EnumMap<>(Direction.class);

    public static final EnumProperty<PipeShape> SHAPE = EnumProperty.create("shape", PipeShape.class);

    /**
     * MIN is 5/16 and MAX is 11/16, so the core is a centred cube 6/16 wide. Arms and click
     * detection use the same bounds.
     */
    public static final double MIN = 0.3125;
    public static final double MAX = 0.6875;
    private static final VoxelShape CENTER_SHAPE = Shapes.box(MIN, MIN, MIN, MAX, MAX, MAX);
    private static final Map<Direction, VoxelShape> ARM_SHAPES = new EnumMap<>(Direction.class);

    static {
        CONNECTIONS.put(NORTH, EnumProperty.create("north", PipeConnection.class));
        CONNECTIONS.put(EAST,EnumProperty.create("east", PipeConnection.class));
        CONNECTIONS.put(SOUTH,EnumProperty.create("south", PipeConnection.class));
        CONNECTIONS.put(WEST, EnumProperty.create("west", PipeConnection.class));
        CONNECTIONS.put(UP, EnumProperty.create("up", PipeConnection.class));
        CONNECTIONS.put(DOWN, EnumProperty.create("down", PipeConnection.class));

        // Each arm runs from the block face to the edge of the core.
        ARM_SHAPES.put(NORTH, Shapes.box(MIN, MIN, 0.0, MAX, MAX, MIN));
        ARM_SHAPES.put(SOUTH, Shapes.box(MIN, MIN, MAX, MAX, MAX, 1.0));
        ARM_SHAPES.put(WEST, Shapes.box(0.0, MIN, MIN, MIN, MAX, MAX));
        ARM_SHAPES.put(EAST, Shapes.box(MAX, MIN, MIN, 1.0, MAX, MAX));
        ARM_SHAPES.put(DOWN, Shapes.box(MIN, 0.0, MIN, MAX, MIN, MAX));
        ARM_SHAPES.put(UP, Shapes.box(MIN, MAX, MIN, MAX, 1.0, MAX));
    }

    private final PipeTier tier;

    public AntimatterPipeBlock(BlockBehaviour.Properties properties, PipeTier tier) {
        super(properties);
        this.tier = tier;

        // Every side starts as NONE and the shape starts as CENTER; placement recomputes both.
        BlockState state = this.defaultBlockState();
        for (EnumProperty<PipeConnection> property : CONNECTIONS.values())
            state = state.setValue(property, PipeConnection.NONE);

        this.registerDefaultState(state.setValue(SHAPE, PipeShape.CENTER));
    }

    public PipeTier getTier() { return tier; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (EnumProperty<PipeConnection> property : CONNECTIONS.values())
            builder.add(property);
        builder.add(SHAPE);
    }

    /**
     * Whether the supplied block state can be connected to by pipe.
     *
     * @param state other block state
     * @return true if pipe can be connected to
     */
    public static boolean isConnectable(BlockState state) {
        // Pipes connect to any pipe regardless of tier. Ports connect only while
        // canConnectAntimatter() is true.
        if (state.getBlock() instanceof AntimatterPipeBlock)
            return true;
        return state.getBlock() instanceof IAntimatterPort port && port.canConnectAntimatter();
    }

    /**
     * Compute {@link #CONNECTIONS} and {@link #SHAPE}.
     *
     * @param level level
     * @param pos original position
     * @param state old state
     * @return new state
     */
    public BlockState getConnectionState(BlockGetter level, BlockPos pos, BlockState state) {
        // During placement the block entity may not exist yet, so pipe is null and every side is
        // treated as NORMAL.
        AntimatterPipeBlockEntity pipe = null;
        if (level.getBlockEntity(pos) instanceof AntimatterPipeBlockEntity be)
            pipe = be;

        Map<Direction, PipeConnection> connections = new EnumMap<>(Direction.class);

        for (Direction direction : Direction.values()) {
            BlockState neighbour = level.getBlockState(pos.relative(direction));
            PipeSideMode mode = pipe == null ? PipeSideMode.NORMAL : pipe.getSideMode(direction);

            // A non-connectable neighbour gives NONE whatever the side mode is.
            if (!isConnectable(neighbour)) {
                connections.put(direction, PipeConnection.NONE);
                continue;
            }

            // NORMAL, and any mode not listed here, becomes OPEN.
            PipeConnection connection = switch (mode) {
                case DISABLED -> PipeConnection.DISABLED;
                case PULL -> PipeConnection.PULL;
                case PUSH -> PipeConnection.PUSH;
                default -> PipeConnection.OPEN;
            };
            connections.put(direction, connection);
        }

        for (Map.Entry<Direction, EnumProperty<PipeConnection>> entry : CONNECTIONS.entrySet())
            state = state.setValue(entry.getValue(), connections.get(entry.getKey()));

        return state.setValue(SHAPE, computeShape(connections));
    }

    /**
     * Compute {@link #SHAPE}.
     *
     * @param connections sides to look at
     * @return {@link PipeShape}
     */
    public static PipeShape computeShape(Map<Direction, PipeConnection> connections) {
        // Only OPEN counts toward a straight shape. A north OPEN, south PUSH pipe stays CENTER.
        boolean north = connections.get(NORTH) == PipeConnection.OPEN;
        boolean south = connections.get(SOUTH) == PipeConnection.OPEN;
        boolean east = connections.get(EAST) == PipeConnection.OPEN;
        boolean west = connections.get(WEST) == PipeConnection.OPEN;
        boolean up = connections.get(UP) == PipeConnection.OPEN;
        boolean down = connections.get(DOWN) == PipeConnection.OPEN;

        // The other four sides only need to be non-OPEN. A PULL, PUSH or DISABLED side there still
        // allows a straight shape.
        if (north && south && !east && !west && !up && !down) return PipeShape.STRAIGHT_Z;
        if (east && west && !north && !south && !up && !down) return PipeShape.STRAIGHT_X;
        if (up && down && !north && !south && !east && !west) return PipeShape.STRAIGHT_Y;

        return PipeShape.CENTER;
    }

    /**
     * Compute the pipe placement block state.
     *
     * @param context block place context
     * @return computed block state
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        return this.getConnectionState(level, pos, this.defaultBlockState());
    }

    /**
     * Recompute the pipe connection block state.
     */
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighbourState, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // Ignores which neighbour changed and recomputes all six sides.
        return getConnectionState(level, pos, state);
    }

    /**
     * Refresh this pipe's connection state when a neighbour changes.
     */
    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos neighbourPos, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, block, neighbourPos, movedByPiston);
        BlockState updated = this.getConnectionState(level, pos, state);
        // Writes only on a real change, so an unchanged state does not cause another round of
        // neighbour updates. Flag 3 notifies neighbours and sends the change to clients.
        if (!updated.equals(state))
            level.setBlock(pos, updated, 3);
    }

    /**
     * Rebuild the network for this pipe.
     */
    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);

        // Networks exist only on the server.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof AntimatterPipeBlockEntity pipe)
            AntimatterNetwork.rebuildNetwork(pipe);
    }

    /**
     * Run the default removal only when the block itself is replaced.
     */
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change within the same block, such as a connection update, skips the default
        // removal handling, so the block entity with its modes and buffer stays.
        if (!state.is(newState.getBlock()))
            super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * Get side by relative position.
     */
    public static Direction getClickedArm(double localX, double localY, double localZ) {
        // Axes are checked in the order X, Y, Z, and the first axis outside the core wins. Local
        // (0.1, 0.9, 0.5) gives WEST. A point inside the core, or exactly on MIN or MAX, gives
        // null.
        if (localX < MIN) return WEST;
        if (localX > MAX) return EAST;
        if (localY < MIN) return DOWN;
        if (localY > MAX) return UP;
        if (localZ < MIN) return NORTH;
        if (localZ > MAX) return SOUTH;

        return null;
    }

    /**
     * Get the clicked side.
     *
     * @param context use on context
     * @return clicked side
     */
    public static Direction getClickedArm(UseOnContext context) {
        // Subtracting the block's lower corner gives coordinates in 0..1 within the block.
        Vec3 local = context.getClickLocation().subtract(Vec3.atLowerCornerOf(context.getClickedPos()));
        return AntimatterPipeBlock.getClickedArm(local.x, local.y, local.z);
    }

    /**
     * Recompute the pipe connection state.
     *
     * @param level level
     * @param pos position
     * @param state previous state
     */
    public static void refreshState(Level level, BlockPos pos, BlockState state) {
        if (!(state.getBlock() instanceof AntimatterPipeBlock block))
            return;

        BlockState updated = block.getConnectionState(level, pos, state);
        // Even with no state change, a client update is sent so that block entity data such as
        // side modes reaches clients.
        if (!updated.equals(state))
            level.setBlockAndUpdate(pos, updated);
        else
            level.sendBlockUpdated(pos, updated, state, 3);
    }

    /**
     * Get block shape. Computes block shape from the current block states.
     *
     * <p>Shape layout</p>
     * <ul>
     *     <li>{@link #CENTER_SHAPE}:       MIN to MAX (all axes), the core block
     *     <li>{@link #ARM_SHAPES}:         Individual arm shapes
     * </ul>
     *
     * @param state BlockState
     * @param level BlockGetter (Level)
     * @param pos Position
     * @param context CollisionContext
     * @return Computed VoxelShape
     */
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Every side that is not NONE gets an arm, including DISABLED sides, so disabled
        // connections keep their hitbox.
        VoxelShape shape = CENTER_SHAPE;
        for (Map.Entry<Direction, EnumProperty<PipeConnection>> entry : CONNECTIONS.entrySet()) {
            if (state.getValue(entry.getValue()) != PipeConnection.NONE)
                shape = Shapes.joinUnoptimized(shape, ARM_SHAPES.get(entry.getKey()), BooleanOp.OR);
        }
        return shape;
    }

    /**
     * Get the collision shape. See {@link AntimatterPipeBlock#getShape(BlockState, BlockGetter, BlockPos, CollisionContext)}.
     *
     * @param state BlockState
     * @param level BlockGetter (Level)
     * @param pos Position
     * @param context CollisionContext
     * @return Computed VoxelShape
     */
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.getShape(state, level, pos, context);
    }

    /**
     * Create blockentity.
     *
     * @param pos blockentity position
     * @param state block state
     * @return new blockentity
     */
    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AntimatterPipeBlockEntity(pos, state);
    }

    /**
     * Create new blockentity ticker; none on the client.
     *
     * @param level level
     * @param state blockstate
     * @param blockEntityType blockentity type
     * @return {@link BlockEntityTicker}
     * @param <T> blockentity type
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // No ticking on the client. Client visuals depend only on the sync packets.
        if (level.isClientSide)
            return null;

        // The ticker ignores blockEntityType; the instanceof check below filters other entities.
        return (tickLevel, tickPos, tickState, blockEntity) -> {
            if (blockEntity instanceof AntimatterPipeBlockEntity pipe)
                AntimatterPipeBlockEntity.tick(tickLevel, tickPos, tickState, pipe);
        };
    }

    /**
     * Get property of the given side.
     *
     * @param direction side
     * @return {@link Property}
     */
    public static Property<PipeConnection> connectionProperty(Direction direction) {
        return CONNECTIONS.get(direction);
    }
}
