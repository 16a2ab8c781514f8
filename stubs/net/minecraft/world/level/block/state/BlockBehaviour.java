// Stand-in for the host's net.minecraft.world.level.block.state.BlockBehaviour: the overridable block behaviour and the block Properties.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.material.MapColor;
import com.mojang.serialization.MapCodec;
import net.minecraft.world.entity.player.Player;
import net.minecraft.util.RandomSource;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.SoundType;
import java.util.function.ToIntFunction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties properties;

    protected BlockBehaviour(BlockBehaviour.Properties properties) { this.properties = properties; }

    public BlockBehaviour.Properties properties() { return properties; }

    /** Default: the state stays as it is. */
    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    /**
     * Returns null here; in Minecraft codec() is abstract, so every block subclass must supply
     * one.
     */
    protected MapCodec<? extends Block> codec() { return null; }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.hasCollision ? state.getShape(level, pos, ctx) : Shapes.empty();
    }
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.block(); }
    protected boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }
    protected boolean isSignalSource(BlockState state) { return false; }
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction dir) { return 0; }
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moving) {}
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    /** Default does nothing; the stand-in level removes the old block entity itself when the block changes. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {}
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    /**
     * Holds only these fields; Minecraft's Properties also carries friction, speed and jump
     * factors and more, none of which ofFullCopy can copy here.
     */
    public static class Properties {
        ToIntFunction<BlockState> lightEmission = s -> 0;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        boolean liquid;
        /**
         * Nothing in this class sets this flag, which Minecraft's randomTicks() does.
         */
        boolean isRandomlyTicking;
        boolean requiresCorrectToolForDrops;
        boolean noLootTable;
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.STONE;
        MapColor mapColor = MapColor.NONE;

        protected Properties() {}

        public static BlockBehaviour.Properties of() { return new Properties(); }

        public static BlockBehaviour.Properties ofFullCopy(BlockBehaviour block) {
            Properties src = block.properties, p = new Properties();
            p.lightEmission = src.lightEmission;
            p.hasCollision = src.hasCollision;
            p.canOcclude = src.canOcclude;
            p.isAir = src.isAir;
            p.replaceable = src.replaceable;
            p.liquid = src.liquid;
            p.isRandomlyTicking = src.isRandomlyTicking;
            p.requiresCorrectToolForDrops = src.requiresCorrectToolForDrops;
            p.noLootTable = src.noLootTable;
            p.destroyTime = src.destroyTime;
            p.explosionResistance = src.explosionResistance;
            p.soundType = src.soundType;
            p.mapColor = src.mapColor;
            return p;
        }

        public BlockBehaviour.Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public BlockBehaviour.Properties noLootTable() { noLootTable = true; return this; }
        public BlockBehaviour.Properties sound(SoundType s) { soundType = s; return this; }
        public BlockBehaviour.Properties mapColor(MapColor c) { mapColor = c; return this; }
        public BlockBehaviour.Properties strength(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0, resistance); return this; }
        public BlockBehaviour.Properties strength(float both) { return strength(both, both); }
        public BlockBehaviour.Properties destroyTime(float t) { destroyTime = t; return this; }
        public BlockBehaviour.Properties explosionResistance(float r) { explosionResistance = Math.max(0, r); return this; }
        public BlockBehaviour.Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public BlockBehaviour.Properties noOcclusion() { canOcclude = false; return this; }
        public BlockBehaviour.Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public BlockBehaviour.Properties replaceable() { replaceable = true; return this; }
        public BlockBehaviour.Properties liquid() { liquid = true; return this; }
        public BlockBehaviour.Properties air() { isAir = true; return this; }

        public boolean canOcclude() { return canOcclude; }
        public boolean hasCollision() { return hasCollision; }
    }
}
