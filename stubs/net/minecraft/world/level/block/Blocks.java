// Stand-in for the host's net.minecraft.world.level.block.Blocks: a few vanilla blocks, registered under minecraft ids.
package net.minecraft.world.level.block;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/**
 * Of these blocks only stone needs the correct tool for drops, and most keep MapColor.NONE; in
 * Minecraft deepslate, obsidian, the ores and the metal blocks also need it, and each block has
 * its own map colour.
 */
public class Blocks {
    /**
     * Air here lacks noLootTable, which Minecraft's air sets.
     */
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5f, 6f).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE = register("deepslate", new Block(Properties.of().mapColor(MapColor.DEEPSLATE).strength(3f, 6f).sound(SoundType.DEEPSLATE)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().mapColor(MapColor.STONE).strength(2f, 6f)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5f).sound(SoundType.GRAVEL)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6f).sound(SoundType.GRASS)));
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5f).sound(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().strength(0.6f).sound(SoundType.GRAVEL)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2f, 3f).sound(SoundType.WOOD)));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2f).sound(SoundType.WOOD)));
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3f).sound(SoundType.GLASS).noOcclusion()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1f, 3600000f)));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().strength(50f, 1200f)));
    public static final Block COAL_ORE = register("coal_ore", new Block(Properties.of().strength(3f, 3f)));
    public static final Block IRON_ORE = register("iron_ore", new Block(Properties.of().strength(3f, 3f)));
    public static final Block COAL_BLOCK = register("coal_block", new Block(Properties.of().strength(5f, 6f)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().mapColor(MapColor.METAL).strength(5f, 6f).sound(SoundType.METAL)));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of().strength(3f, 6f).sound(SoundType.METAL)));
    public static final Block COPPER_BLOCK = register("copper_block", new Block(Properties.of().strength(3f, 6f).sound(SoundType.METAL)));
    public static final Block DIAMOND_BLOCK = register("diamond_block", new Block(Properties.of().strength(5f, 6f).sound(SoundType.METAL)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of().strength(5f, 6f).sound(SoundType.METAL)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).noCollission().replaceable().liquid().strength(100f).noLootTable()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE).noCollission().replaceable().liquid().strength(100f).noLootTable().lightLevel(s -> 15)));

    private static Block register(String id, Block block) {
        ((MappedRegistry<Block>) BuiltInRegistries.BLOCK).register(ResourceLocation.withDefaultNamespace(id), block);
        return block;
    }

    /** Forces class initialisation. */
    public static void bootstrap() {}
}
