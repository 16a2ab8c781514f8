package de.drarovel.overdrive.block.accelerator;

import de.drarovel.overdrive.block.ad.ADEnergyInputPortEntity;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jetbrains.annotations.Nullable;

/**
 * Holds no energy itself: every call is forwarded to the controller whose ring contains this port.
 * Without such a controller the port accepts nothing.
 */
public class AcceleratorEnergyInputPortEntity extends ADEnergyInputPortEntity {
    /**
     * The controller sits on the ring, so it is at most two radii plus the band width away; the
     * box matches the one VacuumStructures uses for accelerator ports.
     */
    private static final int SEARCH_RADIUS = 50;
    private static final int SEARCH_Y_RADIUS = 1;

    public AcceleratorEnergyInputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ACCELERATOR_ENERGY_INPUT_PORT.get(), pos, state);
    }

    /**
     * First controller in the search box (dy, then dx, then dz order) whose ring band holds this
     * port: horizontal distance 21.5..25.5 from the ring centre, at most one layer off.
     */
    @Override
    @Nullable
    protected ParticleAcceleratorControllerEntity findController() {
        int r = ParticleAcceleratorControllerEntity.OUTER_RADIUS;
        for (int dy = -SEARCH_Y_RADIUS; dy <= SEARCH_Y_RADIUS; dy++) {
            for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
                for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                    BlockPos p = worldPosition.offset(dx, dy, dz);
                    BlockState s = level.getBlockState(p);
                    if (!(s.getBlock() instanceof ParticleAcceleratorControllerBlock)) continue;
                    if (!(level.getBlockEntity(p) instanceof ParticleAcceleratorControllerEntity ctrl)) continue;
                    Direction facing = s.getValue(BlockStateProperties.HORIZONTAL_FACING);
                    double cx = p.getX() + facing.getStepX() * r;
                    double cz = p.getZ() + facing.getStepZ() * r;
                    double ddx = worldPosition.getX() - cx, ddz = worldPosition.getZ() - cz;
                    double dist = Math.sqrt(ddx * ddx + ddz * ddz);
                    if (dist >= r - 3.5 && dist <= r + 0.5) return ctrl;
                }
            }
        }
        return null;
    }
}
