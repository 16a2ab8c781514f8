/*
 * Gives an input port access to the input tank of a nearby AD controller. getTank resolves the
 * controller lazily through ADControllerEntity.findNear and caches it, then returns null when
 * there is no level or no controller was found.
 */
package de.drarovel.overdrive.block.ad;

import de.drarovel.overdrive.antimatter.AntimatterTank;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ADInputPortEntity extends BlockEntity {
    private ADControllerEntity cachedController = null;

    public ADInputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.AD_INPUT_PORT.get(), pos, state);
    }

    @Nullable
    private ADControllerEntity getController() {
        if (level == null) return null;
        // A removed controller is dropped from the cache, and while nothing is found the search
        // repeats on every call.
        if (cachedController == null || cachedController.isRemoved()) {
            cachedController = ADControllerEntity.findNear(level, worldPosition);
        }
        return cachedController;
    }

    @Nullable
    public AntimatterTank getTank() {
        ADControllerEntity ctrl = getController();
        return ctrl == null ? null : ctrl.getInputTank();
    }
}
