/*
 * A casing block variant whose casing check accepts only the registered pump casing block, so any
 * other block state, including other casing types, fails the match.
 */
package de.drarovel.overdrive.block.vacuum;

import de.drarovel.overdrive.block.CasingBlock;
import de.drarovel.overdrive.index.ODBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class PumpCasingBlock extends CasingBlock {

    public PumpCasingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean isMatchingCasing(BlockState state) {
        return state.is(ODBlocks.PUMP_CASING.get());
    }
}
