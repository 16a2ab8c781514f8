/*
 * Connects the positron output port block to its PositronVacuumOutputPortEntity, which holds the
 * tank, the item slot and the vacuum level; the block itself keeps no state. The block creates
 * that entity and gives the game a ticker that calls the entity's static tick. That tick
 * propagates vacuum and, on the server, pushes a block update. Using the block without an item
 * opens the entity's menu.
 */
package de.drarovel.overdrive.block.tungsten;

import de.drarovel.overdrive.antimatter.IAntimatterPort;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * End of the positron line: receives the gun's positrons and items, is a vacuum node for pipes and
 * pumps, and lets antimatter pipes pull the positrons.
 */
public class PositronVacuumOutputPortBlock extends Block implements EntityBlock, IAntimatterPort {
    public PositronVacuumOutputPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new PositronVacuumOutputPortEntity(blockPos, blockState);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Other entity types get no ticker. The instanceof check in the lambda then yields the
        // typed entity without an unchecked cast.
        if (type != ODBlockEntities.POSITRON_VACUUM_OUTPUT_PORT.get()) return null;
        // Returned on both sides, like the other vacuum ports.
        return (l, po, st, be) -> {
            if (be instanceof PositronVacuumOutputPortEntity e) {
                PositronVacuumOutputPortEntity.tick(l, po, st, e);
            }
        };
    }

    @NotNull
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server opens the menu, and it passes pos so the client-side menu can find the
        // same entity. If no port entity is at pos, nothing opens.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof PositronVacuumOutputPortEntity port) {
            player.openMenu(port, pos);
        }
        // SUCCESS is returned on both sides even when no menu opened, so the use always counts as
        // handled.
        return InteractionResult.SUCCESS;
    }
}
