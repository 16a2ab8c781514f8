// Stand-in for the host's net.minecraft.world.level.block.state.BlockState: a block plus property values; interned, so == and equals agree.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagStore;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Every method below hands straight to the block with nothing cached, whereas Minecraft's state
 * caches shapes and other values.
 */
public class BlockState {
    private final Block owner;
    private final StateDefinition<Block, BlockState> definition;
    private final Comparable<?>[] values;

    public BlockState(Block owner, StateDefinition<Block, BlockState> definition, Comparable<?>[] values) {
        this.owner = owner;
        this.definition = definition;
        this.values = values;
    }

    private int index(Property<?> p) {
        int i = definition.indexOf(p);
        if (i < 0) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return i;
    }

    public <T extends Comparable<T>> T getValue(Property<T> p) { return p.getValueClass().cast(values[index(p)]); }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        int i = index(p);
        if (!p.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner);
        if (values[i].equals(value)) return this;
        Comparable<?>[] v = values.clone();
        v[i] = value;
        // The state is looked up or built on first request, whereas Minecraft builds every state
        // up front and reads the neighbour from a precomputed table.
        return definition.getState(v);
    }

    public Block getBlock() { return owner; }
    public boolean hasProperty(Property<?> p) { return definition.indexOf(p) >= 0; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return TagStore.contains(tag, BuiltInRegistries.BLOCK.getResourceKey(owner).map(k -> k.location()).orElse(null)); }
    public boolean isAir() { return owner.properties().isAir; }
    public boolean canBeReplaced() { return owner.properties().replaceable; }

    // Calls into the block, as the host's state does for the level.
    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { owner.onPlace(this, level, pos, oldState, movedByPiston); }
    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) { owner.onRemove(this, level, pos, newState, movedByPiston); }
    public void handleNeighborChanged(Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moving) {
        owner.neighborChanged(this, level, pos, neighbor, neighborPos, moving);
    }
    public BlockState updateShape(Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return owner.updateShape(this, dir, neighbor, level, pos, neighborPos);
    }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }
    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getShape(this, level, pos, ctx); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getCollisionShape(this, level, pos, ctx); }
    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }
    public boolean isSignalSource() { return owner.isSignalSource(this); }
    public int getSignal(BlockGetter level, BlockPos pos, Direction dir) { return owner.getSignal(this, level, pos, dir); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder(owner.toString());
        if (values.length > 0) {
            sb.append('[');
            int i = 0;
            for (Property<?> p : definition.getProperties()) {
                sb.append(i == 0 ? "" : ",").append(p.getName()).append('=').append(name(p, values[i]));
                i++;
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String name(Property p, Comparable v) { return p.getName(v); }
}
