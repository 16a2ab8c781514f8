package de.drarovel.overdrive.block.accelerator;

import de.drarovel.overdrive.antimatter.IAntimatterPort;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Output block of the accelerator ring. Antimatter pipes connect to it and pull from the tank of
 * its AcceleratorOutputEntity, which the controller fills.
 */
public class AcceleratorOutputBlock extends Block implements EntityBlock, IAntimatterPort {
    public AcceleratorOutputBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new AcceleratorOutputEntity(blockPos, blockState);
    }
}
