/*
 * Vacuum port block of the annihilation structure. It creates an AnnihilationVacuumPortEntity and,
 * for that entity type only, supplies a ticker that runs the entity's static tick on both client
 * and server.
 */
package de.drarovel.overdrive.block.annihilation;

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

public class AnnihilationVacuumPortBlock extends Block implements EntityBlock {
    public AnnihilationVacuumPortBlock(BlockBehaviour.Properties p) {
        super(p);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AnnihilationVacuumPortEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null for any other type; the instanceof check below then skips an entity of
        // another class at this position.
        if (type != ODBlockEntities.ANNIHILATION_VACUUM_PORT.get()) return null;
        return (l, po, st, be) -> {
            if (be instanceof AnnihilationVacuumPortEntity e) {
                AnnihilationVacuumPortEntity.tick(l, po, st, e);
            }
        };
    }
}
