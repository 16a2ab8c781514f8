// Stand-in for the host's net.minecraft.world.level.block.Block: a block type with its state definition; id and item come from the registries.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import java.util.function.Function;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import com.mojang.serialization.MapCodec;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_NONE = 4;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_ALL = 3;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected Block() { this(BlockBehaviour.Properties.of()); }

    public BlockState defaultBlockState() { return defaultState; }
    protected void registerDefaultState(BlockState state) { defaultState = state; }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    public BlockState getStateForPlacement(BlockPlaceContext ctx) { return defaultBlockState(); }

    /** The BlockItem made for this block (air when there is none). */
    public Item asItem() {
        BuiltInRegistries.bootstrap();
        Item item = Item.BY_BLOCK.get(this);
        return item != null ? item : Items.AIR;
    }

    /** The registry id, or null while unregistered. */
    public ResourceLocation registryId() { return BuiltInRegistries.BLOCK.getResourceKey(this).map(k -> k.location()).orElse(null); }

    /**
     * An unregistered block gives block.unregistered here, whereas Minecraft falls back to the
     * default key of its block registry, which is air.
     */
    public String getDescriptionId() {
        ResourceLocation id = registryId();
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    /** A box in sixteenths of a block. */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    /**
     * Returns null in this stub, whereas Minecraft builds a working MapCodec from the factory.
     */
    public static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) { return null; }

    @Override public String toString() {
        ResourceLocation id = registryId();
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
