package de.drarovel.overdrive.block.elena;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Energy port in the ELENA ring. Its entity hands received FE to the nearby controller; it needs no
 * ticker.
 */
public class ELENAEnergyInputPortBlock extends Block implements EntityBlock {
    public ELENAEnergyInputPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new ELENAEnergyInputPortEntity(blockPos, blockState);
    }
}
