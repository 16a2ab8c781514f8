/*
 * Input port block for the ELENA structure: it stores a horizontal facing that, when placed by a
 * player, points back toward that player, marks itself as an antimatter port through
 * IAntimatterPort, and creates an ELENAInputPortEntity that reaches the controller's input tank.
 */
package de.drarovel.overdrive.block.elena;

import de.drarovel.overdrive.antimatter.IAntimatterPort;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jetbrains.annotations.Nullable;

public class ELENAInputPortBlock extends Block implements EntityBlock, IAntimatterPort {

    public ELENAInputPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is the default facing, so states set without a placement context, such as those
        // the controller's creative auto-build places from the default state, face north.
        this.registerDefaultState(this.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return this.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING,
                        context.getHorizontalDirection().getOpposite());
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new ELENAInputPortEntity(blockPos, blockState);
    }
}
