package de.drarovel.overdrive.block.vacuum;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Energy port of the pump structure. It stores nothing; its entity hands the energy on to the
 * pump.
 */
public class EnergyInputPortBlock extends Block implements EntityBlock {
    public EnergyInputPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EnergyInputPortBlockEntity(pos, state);
    }
}
