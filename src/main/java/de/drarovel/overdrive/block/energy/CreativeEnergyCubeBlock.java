/*
 * Block that owns a CreativeEnergyCubeBlockEntity and drives it only on the server. newBlockEntity
 * creates the entity when the block is placed, and getTicker hands the game a ticker that forwards
 * each tick to the entity's static serverTick.
 */
package de.drarovel.overdrive.block.energy;

import com.mojang.serialization.MapCodec;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreativeEnergyCubeBlock extends Block implements EntityBlock {
    /**
     * Built from the properties constructor and returned by codec(), so the block can be rebuilt
     * from its properties alone.
     */
    public static final MapCodec<CreativeEnergyCubeBlock> CODEC = simpleCodec(CreativeEnergyCubeBlock::new);

    public CreativeEnergyCubeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected @NotNull MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new CreativeEnergyCubeBlockEntity(blockPos, blockState);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(
            Level level,
            BlockState state,
            BlockEntityType<T> blockEntityType
    ) {
        // Client levels get no ticker, so serverTick never runs on the client.
        if (level.isClientSide) {
            return null;
        }

        // A ticker is returned only for the creative cube's own entity type, and any other type
        // gets null. The instanceof check then skips any block entity that is not a
        // CreativeEnergyCubeBlockEntity before the static serverTick is called.
        return blockEntityType == ODBlockEntities.CREATIVE_ENERGY_CUBE_BLOCK_ENTITY.get()
                ? (tickerLevel, tickerPos, tickerState, tickerBlockEntity) -> {
                    if (tickerBlockEntity instanceof CreativeEnergyCubeBlockEntity energyCube) {
                        CreativeEnergyCubeBlockEntity.serverTick(tickerLevel, tickerPos, tickerState, energyCube);
                    }
                }
                : null;
    }
}
