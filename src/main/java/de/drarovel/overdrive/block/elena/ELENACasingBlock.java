/*
 * Casing block for the ELENA ring; it overrides the base class's matching test so that only a
 * state of the registered ELENA casing block counts as matching.
 */
package de.drarovel.overdrive.block.elena;

import de.drarovel.overdrive.block.CasingBlock;
import de.drarovel.overdrive.index.ODBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ELENACasingBlock extends CasingBlock {

    public ELENACasingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean isMatchingCasing(BlockState state) {
        return state.is(ODBlocks.ELENA_CASING.get());
    }
}
