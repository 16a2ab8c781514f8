package de.drarovel.overdrive.block.coolingtower;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Takes the cooled fluid from the controller; it is drained from outside through the fluid
 * capability.
 */
public class CoolingTowerOutputPortEntity extends CoolingTowerPortEntity {
    public CoolingTowerOutputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.COOLING_TOWER_OUTPUT_PORT.get(), pos, state);
    }
}
