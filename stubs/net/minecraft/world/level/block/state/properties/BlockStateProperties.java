// Stand-in for the host's net.minecraft.world.level.block.state.properties.BlockStateProperties: only what the mod calls, not the real thing.
package net.minecraft.world.level.block.state.properties;


public class BlockStateProperties {
    public static final DirectionProperty FACING = null;
    public static final DirectionProperty HORIZONTAL_FACING = null;
}
