package de.drarovel.overdrive.block.annihilation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Coolant inlet of the annihilation reactor. The controller drains its tank; it needs no ticker.
 */
public class CoolantInputPortBlock extends Block implements EntityBlock {
    public CoolantInputPortBlock(BlockBehaviour.Properties p) { super(p); }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CoolantInputPortEntity(pos, state);
    }
}
