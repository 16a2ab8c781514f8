// Stand-in for the host's net.minecraft.world.level.block.LiquidBlock: only what the mod calls, not the real thing.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;

public class LiquidBlock extends Block {
    public LiquidBlock(FlowingFluid a0, BlockBehaviour.Properties a1) {}
    protected LiquidBlock() {}
}
