/*
 * AD casing block that overrides the matching test of its CasingBlock parent so that a state
 * matches only when it is the AD casing registered in ODBlocks.
 */
package de.drarovel.overdrive.block.ad;

import de.drarovel.overdrive.block.CasingBlock;
import de.drarovel.overdrive.index.ODBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ADCasingBlock extends CasingBlock {
    public ADCasingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean isMatchingCasing(BlockState state) {
        return state.is(ODBlocks.AD_CASING.get());
    }
}
