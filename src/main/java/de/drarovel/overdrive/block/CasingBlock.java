package de.drarovel.overdrive.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base of the structure casings. Each kind says which neighbouring blocks count as the same
 * casing.
 */
public abstract class CasingBlock extends Block {
    public CasingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Whether the given neighbour state is a casing of this kind. */
    protected abstract boolean isMatchingCasing(BlockState state);
}
