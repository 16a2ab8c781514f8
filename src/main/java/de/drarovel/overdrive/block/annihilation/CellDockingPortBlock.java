package de.drarovel.overdrive.block.annihilation;

import de.drarovel.overdrive.antimatter.IAntimatterPort;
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
 * Fuel port of the annihilation reactor. Antimatter pipes connect to it, and its entity empties
 * inserted antimatter cells into its tank.
 */
public class CellDockingPortBlock extends Block implements EntityBlock, IAntimatterPort {
    public CellDockingPortBlock(BlockBehaviour.Properties p) {
        super(p);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CellDockingPortEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Other entity types get no ticker at all.
        if (type != ODBlockEntities.ANNIHILATION_CELL_PORT.get()) return null;
        // The entity's tick returns at once on the client.
        return (l, po, st, be) -> {
            if (be instanceof CellDockingPortEntity port) {
                CellDockingPortEntity.tick(l, po, st, port);
            }
        };
    }
}
