package de.drarovel.overdrive.block.coolingtower;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Outlet of the cooling tower. The controller fills its tank from its own output tank; it needs
 * no ticker.
 */
public class CoolingTowerOutputPortBlock extends Block implements EntityBlock {
    public CoolingTowerOutputPortBlock(BlockBehaviour.Properties p) { super(p); }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CoolingTowerOutputPortEntity(pos, state);
    }
}
