package de.drarovel.overdrive.block.annihilation;

import de.drarovel.overdrive.block.coolingtower.CoolingTowerPortEntity;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the reactor's coolant. It is filled from outside through the fluid capability and
 * drained by the controller.
 */
public class CoolantInputPortEntity extends CoolingTowerPortEntity {
    /**
     * In millibuckets; the controller shows the same value when no port is found.
     */
    public static final int CAPACITY = 300_000_000;

    public CoolantInputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ANNIHILATION_COOLANT_INPUT.get(), pos, state, CAPACITY);
    }
}
