/*
 * A port block entity that holds no tank of its own. It looks up a nearby controller only when
 * asked, keeps that reference until the controller is removed, and hands back the controller's
 * tank. With no level or no controller found it returns null.
 */
package de.drarovel.overdrive.block.ad;

import de.drarovel.overdrive.antimatter.AntimatterTank;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ADOutputPortEntity extends BlockEntity {

    private ADControllerEntity cachedController = null;

    public ADOutputPortEntity(BlockPos pPos, BlockState pBlockState) {
        super(ODBlockEntities.AD_OUTPUT_PORT.get(), pPos, pBlockState);
    }

    @Nullable
    private ADControllerEntity getController() {
        if (level == null) return null;
        // A search runs only when nothing is cached or the cached controller was removed. A failed
        // search leaves null, so the next call searches again.
        if (cachedController == null || cachedController.isRemoved()) {
            cachedController = ADControllerEntity.findNear(level, worldPosition);
        }
        return cachedController;
    }

    @Nullable
    public AntimatterTank getFluidTank() {
        ADControllerEntity ctrl = getController();
        return ctrl == null ? null : ctrl.getFluidTank();
    }
}
