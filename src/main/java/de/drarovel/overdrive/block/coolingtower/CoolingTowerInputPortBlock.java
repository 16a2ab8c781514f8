package de.drarovel.overdrive.block.coolingtower;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Steam inlet of the cooling tower. The controller drains its tank into its own input tank; it needs
 * no ticker.
 */
public class CoolingTowerInputPortBlock extends Block implements EntityBlock {
    public CoolingTowerInputPortBlock(BlockBehaviour.Properties p) { super(p); }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CoolingTowerInputPortEntity(pos, state);
    }
}
