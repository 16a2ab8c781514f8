// Stand-in for the host's net.minecraft.world.level.block.Blocks: only what the mod calls, not the real thing.
package net.minecraft.world.level.block;


public class Blocks {
    public static final Block AIR = null;
    public static final Block LAVA = null;
    public static final Block WATER = null;
}
