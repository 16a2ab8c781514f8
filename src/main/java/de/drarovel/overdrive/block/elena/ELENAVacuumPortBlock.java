/*
 * Block of the ELENA vacuum port. It creates an ELENAVacuumPortEntity and, only for that entity's
 * registered type, supplies a ticker that calls the entity's static tick method on client and
 * server alike.
 */
package de.drarovel.overdrive.block.elena;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ELENAVacuumPortBlock extends Block implements EntityBlock {
    public ELENAVacuumPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new ELENAVacuumPortEntity(blockPos, blockState);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Any other type gets no ticker.
        if (type != ODBlockEntities.ELENA_VACUUM_PORT.get()) return null;
        // Returned on both sides; the entity's tick only syncs from the server.
        return (l, po, st, be) -> {
            if (be instanceof ELENAVacuumPortEntity e) {
                // The static tick gets the level, position and state from the ticker's arguments
                // along with the entity.
                ELENAVacuumPortEntity.tick(l, po, st, e);
            }
        };
    }
}
