package de.drarovel.overdrive.block.coolingtower;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Receives steam from outside through the fluid capability; the controller moves it into its own
 * input tank.
 */
public class CoolingTowerInputPortEntity extends CoolingTowerPortEntity {
    public CoolingTowerInputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.COOLING_TOWER_INPUT_PORT.get(), pos, state);
    }
}
