// Stand-in for the host's net.minecraft.world.level.block.Block: only what the mod calls, not the real thing.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import java.util.function.Function;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import com.mojang.serialization.MapCodec;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_ALL = 0;
    public static final int UPDATE_CLIENTS = 0;
    public static final int UPDATE_NEIGHBORS = 0;
    public Block(BlockBehaviour.Properties a0) {}
    protected Block() {}
    public BlockState defaultBlockState() { return null; }
    public BlockState getStateForPlacement(BlockPlaceContext a0) { return null; }
    public Item asItem() { return null; }
    public MutableComponent getName() { return null; }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> a0) {}
    protected void registerDefaultState(BlockState a0) {}
    public static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> a0) { return null; }
}
