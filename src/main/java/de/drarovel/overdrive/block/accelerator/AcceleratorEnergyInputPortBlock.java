package de.drarovel.overdrive.block.accelerator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Energy port in the accelerator ring wall. Its entity hands received FE to the controller of the
 * ring; it needs no ticker.
 */
public class AcceleratorEnergyInputPortBlock extends Block implements EntityBlock {
    public AcceleratorEnergyInputPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new AcceleratorEnergyInputPortEntity(blockPos, blockState);
    }
}
