/*
 * Defines the pump's controller block. It stores a horizontal facing chosen at placement, creates
 * a VacuumPumpBlockEntity, supplies a ticker that calls the entity's instance tick, and opens the
 * entity's menu on use. Facing is the block's only state property; the default state faces north
 * until placement sets the real direction.
 */
package de.drarovel.overdrive.block.vacuum;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The front centre of the pump structure. The structure extends behind it, opposite to its facing.
 */
public class VacuumPumpBlock extends Block implements EntityBlock {
    public VacuumPumpBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // super(properties) has already built the state definition through
        // createBlockStateDefinition, so the facing property exists at this point. Without it,
        // setValue would throw.
        registerDefaultState(defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
    }

    /**
     * Example: a placer looking north gives NORTH, so the pump faces SOUTH. The structure then
     * extends north, behind the pump and away from the placer.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing points back toward the placer, so the structure extends away from the placer.
        return defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, context.getHorizontalDirection().getOpposite());
    }

    @NotNull
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The menu opens only on the server; its client side reads the position written here.
        if (!level.isClientSide) {
            BlockEntity be = level.getBlockEntity(pos);
            // Only a VacuumPumpBlockEntity opens a menu; any other entity or none leaves the click
            // without effect.
            if (be instanceof VacuumPumpBlockEntity pump) {
                player.openMenu(pump, pos);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new VacuumPumpBlockEntity(blockPos, blockState);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The pump skips the client itself.
        if (blockEntityType != ODBlockEntities.VACUUM_PUMP_BLOCK_ENTITY.get()) return null;
        // No side check happens here, so this lambda runs wherever the game ticks the entity. The
        // instanceof guard narrows the generic entity to the pump before tick is called.
        return (lvl, pos, st, be) -> {
            if (be instanceof VacuumPumpBlockEntity pump) pump.tick(lvl, pos, st);
        };
    }
}
