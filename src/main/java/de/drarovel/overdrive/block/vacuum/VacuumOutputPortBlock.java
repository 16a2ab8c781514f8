package de.drarovel.overdrive.block.vacuum;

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

/**
 * Vacuum port of the pump structure. The pump feeds its vacuum level in here, and the port passes
 * it on to the pipes and machines around it.
 */
public class VacuumOutputPortBlock extends Block implements EntityBlock {
    public VacuumOutputPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new VacuumOutputPortBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (type != ODBlockEntities.VACUUM_OUTPUT_PORT_BLOCK_ENTITY.get()) return null;
        // No side check here; propagation and the client sync return early on the client.
        return (l, po, st, be) -> {
            if (be instanceof VacuumOutputPortBlockEntity e) {
                VacuumOutputPortBlockEntity.tick(l, po, st, e);
            }
        };
    }
}
