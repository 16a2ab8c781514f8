/*
 * Energy output block of the annihilation structure. It creates an EnergyOutputPortEntity and, for
 * that entity type only, supplies a ticker that calls the entity's instance tick.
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

public class EnergyOutputPortBlock extends Block implements EntityBlock {
    public EnergyOutputPortBlock(BlockBehaviour.Properties p) { super(p); }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EnergyOutputPortEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Any other type gets no ticker. The ticker does not check the side, so the entity's tick
        // runs on both client and server.
        if (type != ODBlockEntities.ANNIHILATION_ENERGY_OUTPUT.get()) return null;
        return (l, po, st, be) -> {
            if (be instanceof EnergyOutputPortEntity e) e.tick(l, po, st);
        };
    }
}
