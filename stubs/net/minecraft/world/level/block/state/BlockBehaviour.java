// Stand-in for the host's net.minecraft.world.level.block.state.BlockBehaviour: only what the mod calls, not the real thing.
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
import com.mojang.serialization.MapCodec;
import net.minecraft.world.entity.player.Player;
import net.minecraft.util.RandomSource;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.SoundType;
import java.util.function.ToIntFunction;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected BlockState updateShape(BlockState a0, Direction a1, BlockState a2, LevelAccessor a3, BlockPos a4, BlockPos a5) { return null; }
    protected InteractionResult useWithoutItem(BlockState a0, Level a1, BlockPos a2, Player a3, BlockHitResult a4) { return null; }
    protected ItemInteractionResult useItemOn(ItemStack a0, BlockState a1, Level a2, BlockPos a3, Player a4, InteractionHand a5, BlockHitResult a6) { return null; }
    protected MapCodec<? extends Block> codec() { return null; }
    protected VoxelShape getCollisionShape(BlockState a0, BlockGetter a1, BlockPos a2, CollisionContext a3) { return null; }
    protected VoxelShape getShape(BlockState a0, BlockGetter a1, BlockPos a2, CollisionContext a3) { return null; }
    protected boolean isRandomlyTicking(BlockState a0) { return false; }
    protected void neighborChanged(BlockState a0, Level a1, BlockPos a2, Block a3, BlockPos a4, boolean a5) {}
    protected void onPlace(BlockState a0, Level a1, BlockPos a2, BlockState a3, boolean a4) {}
    protected void onRemove(BlockState a0, Level a1, BlockPos a2, BlockState a3, boolean a4) {}
    protected void randomTick(BlockState a0, ServerLevel a1, BlockPos a2, RandomSource a3) {}

    public static class Properties {
        public BlockBehaviour.Properties lightLevel(ToIntFunction<BlockState> a0) { return null; }
        public BlockBehaviour.Properties noLootTable() { return null; }
        public BlockBehaviour.Properties sound(SoundType a0) { return null; }
        public static BlockBehaviour.Properties ofFullCopy(BlockBehaviour a0) { return null; }
    }
}
