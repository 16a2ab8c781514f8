/*
 * Casing block for the cooling tower; for the CasingBlock matching check it counts only states of
 * the COOLING_TOWER_CASING block as matching.
 */
package de.drarovel.overdrive.block.coolingtower;

import de.drarovel.overdrive.block.CasingBlock;
import de.drarovel.overdrive.index.ODBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CoolingTowerCasingBlock extends CasingBlock {
    public CoolingTowerCasingBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected boolean isMatchingCasing(BlockState s) {
        return s.is(ODBlocks.COOLING_TOWER_CASING.get());
    }
}
