/*
 * Block entity behind an input port that lends out the nearby controller's input tank, keeping the
 * controller it found in a cache.
 */
package de.drarovel.overdrive.block.elena;

import de.drarovel.overdrive.antimatter.AntimatterTank;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ELENAInputPortEntity extends BlockEntity {

    private ELENAControllerEntity cachedController = null;

    public ELENAInputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ELENA_INPUT_PORT.get(), pos, state);
    }

    @Nullable
    private ELENAControllerEntity getController() {
        if (level == null) return null;
        // The search is repeated when the cache is empty or that controller was removed; a failed
        // search stores null and is retried on the next call.
        if (cachedController == null || cachedController.isRemoved()) {
            cachedController = ELENAControllerEntity.findNear(level, worldPosition);
        }
        return cachedController;
    }

    @Nullable
    public AntimatterTank getTank() {
        ELENAControllerEntity ctrl = getController();
        // Null when no controller is found, so callers must handle a missing tank.
        return ctrl != null ? ctrl.getInputTank() : null;
    }
}
