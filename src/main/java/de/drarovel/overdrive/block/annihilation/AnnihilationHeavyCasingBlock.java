/*
 * Heavy casing block of the annihilation structure. It keeps CasingBlock's behaviour and only
 * decides which state counts as matching casing: this registered heavy casing block alone.
 */
package de.drarovel.overdrive.block.annihilation;

import de.drarovel.overdrive.block.CasingBlock;
import de.drarovel.overdrive.index.ODBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class AnnihilationHeavyCasingBlock extends CasingBlock {
    public AnnihilationHeavyCasingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean isMatchingCasing(BlockState state) {
        return state.is(ODBlocks.ANNIHILATION_HEAVY_CASING.get());
    }
}
