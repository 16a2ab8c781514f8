/*
 * Output port of the AD structure. It implements IAntimatterPort and creates an
 * ADOutputPortEntity, but registers no facing property, so it places with its default state
 * whichever way the player looks.
 */
package de.drarovel.overdrive.block.ad;

import de.drarovel.overdrive.antimatter.IAntimatterPort;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ADOutputPortBlock extends Block implements EntityBlock, IAntimatterPort {
    public ADOutputPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new ADOutputPortEntity(blockPos, blockState);
    }
}
