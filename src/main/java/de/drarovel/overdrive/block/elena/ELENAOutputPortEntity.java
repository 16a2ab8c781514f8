/*
 * Block entity behind an output port that hands out the nearby controller's fluid tank, caching
 * the controller returned by ELENAControllerEntity.findNear.
 */
package de.drarovel.overdrive.block.elena;

import de.drarovel.overdrive.antimatter.AntimatterTank;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ELENAOutputPortEntity extends BlockEntity {

    private ELENAControllerEntity cachedController = null;

    public ELENAOutputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ELENA_OUTPUT_PORT.get(), pos, state);
    }

    @Nullable
    private ELENAControllerEntity getController() {
        if (level == null) return null;
        // A removed controller triggers a new search, so a rebuilt one is picked up on the next
        // call; a null result is stored and searched again next time.
        if (cachedController == null || cachedController.isRemoved()) {
            cachedController = ELENAControllerEntity.findNear(level, worldPosition);
        }
        return cachedController;
    }

    /** Returns the controller's fluid tank, or null if no controller is found. */
    @Nullable
    public AntimatterTank getFluidTank() {
        ELENAControllerEntity ctrl = getController();
        return ctrl != null ? ctrl.getFluidTank() : null;
    }
}
