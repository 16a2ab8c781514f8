package de.drarovel.overdrive.block.elena;

import de.drarovel.overdrive.block.ad.ADControllerEntity;
import de.drarovel.overdrive.block.ad.ADEnergyInputPortEntity;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Holds no energy itself: every call is forwarded to the nearby ELENAControllerEntity. Without a
 * controller the port accepts nothing.
 */
public class ELENAEnergyInputPortEntity extends ADEnergyInputPortEntity {
    public ELENAEnergyInputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ELENA_ENERGY_INPUT_PORT.get(), pos, state);
    }

    @Override
    @Nullable
    protected ADControllerEntity findController() {
        return ELENAControllerEntity.findNear(level, worldPosition);
    }
}
