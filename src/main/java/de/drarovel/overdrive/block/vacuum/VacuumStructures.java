package de.drarovel.overdrive.block.vacuum;

import de.drarovel.overdrive.block.accelerator.ParticleAcceleratorControllerBlock;
import de.drarovel.overdrive.block.ad.ADControllerBlock;
import de.drarovel.overdrive.block.annihilation.AnnihilationControllerBlock;
import de.drarovel.overdrive.block.annihilation.AnnihilationControllerEntity;
import de.drarovel.overdrive.block.elena.ELENAControllerBlock;
import de.drarovel.overdrive.block.tungsten.ElectronGunBlock;
import de.drarovel.overdrive.block.tungsten.PositronVacuumOutputPortBlock;
import de.drarovel.overdrive.block.tungsten.TungstenTargetBlock;
import de.drarovel.overdrive.index.ODBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jetbrains.annotations.Nullable;

/**
 * Counts how many blocks each structure served by a vacuum port contains, based on the structure's
 * controller found near the port.
 */
public final class VacuumStructures {
    private VacuumStructures() {}

    /** Block count of the particle accelerator ring around the controller found near the port. */
    public static int acceleratorVolume(Level level, BlockPos portPos) {
        // Searches a 101x101x3 box around the port. If several controllers are in range, the one
        // findController reaches first is used.
        BlockPos ctrl = findController(level, portPos, 50, 1, ParticleAcceleratorControllerBlock.class);
        if (ctrl == null) return 0;

        // The loop below reads no blocks, so once a controller is found the result depends only on
        // r.
        int r = 25;
        BlockPos center = centerOf(level, ctrl, r);
        int count = 0;
        // The loop reaches r + 2 = 27 while the band ends at r + 0.5 = 25.5, so every band column
        // is visited.
        for (int dx = -r - 2; dx <= r + 2; dx++) {
            for (int dz = -r - 2; dz <= r + 2; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist < (double) r - 3.5 || dist > (double) r + 0.5) continue;
                count += 2; // two blocks for every column inside the ring band
                // The edge test is dist >= 24.5 or dist <= 22.5. Example: column (23, 0) at dist
                // 23 adds 2, while (25, 0) and (22, 0) each add 3.
                if (dist >= (double) r - 0.5 || dist <= (double) r - 2.5) {
                    // one more block for columns at the band's edges
                    count++;
                }
            }
        }
        return count;
    }

    /** Layered square ring around the AD controller. */
    public static int adVolume(Level level, BlockPos portPos) {
        // The search box is 21x21x3 around the port.
        BlockPos ctrl = findController(level, portPos, 10, 1, ADControllerBlock.class);
        if (ctrl == null) return 0;

        int r = 4;
        BlockPos center = centerOf(level, ctrl, r);
        // For radius 4, 81 columns minus the 25 with Chebyshev distance up to 2 leaves 56, and 3
        // layers give 168.
        return squareRingBlocks(center, r, 3);
    }

    /** Layered square ring around the ELENA controller. */
    public static int elenaVolume(Level level, BlockPos portPos) {
        // The search box is 13x13x3 around the port.
        BlockPos ctrl = findController(level, portPos, 6, 1, ELENAControllerBlock.class);
        if (ctrl == null) return 0;

        int r = 2;
        BlockPos center = centerOf(level, ctrl, r);
        // For radius 2, 25 columns minus the center one leaves 24, and 3 layers give 72.
        return squareRingBlocks(center, r, 3);
    }

    /**
     * Counts the hollow torus cells around the annihilation controller's center.
     *
     * <p>If no controller can be located, a fixed volume is returned instead.
     */
    public static int annihilationVolume(Level level, BlockPos portPos) {
        // This search reaches much further vertically than the others, giving a 51x31x51 box.
        BlockPos ctrl = findController(level, portPos, 25, 15, AnnihilationControllerBlock.class);
        // Unlike the other structures, a missing controller yields 1200 instead of 0.
        if (ctrl == null) return 1200;

        BlockPos center = AnnihilationControllerEntity.getCenter(ctrl, level.getBlockState(ctrl));
        int outer = 12;
        int count = 0;
        // Scans the 25x25x25 cube around the center. It passes absolute offsets, so isTorusHollow
        // only sees non-negative values and the count is mirror-symmetric about the center.
        for (int x = center.getX() - outer; x <= center.getX() + outer; x++) {
            for (int y = center.getY() - outer; y <= center.getY() + outer; y++) {
                for (int z = center.getZ() - outer; z <= center.getZ() + outer; z++) {
                    int dx = Math.abs(x - center.getX());
                    int dy = Math.abs(y - center.getY());
                    int dz = Math.abs(z - center.getZ());
                    if (AnnihilationControllerEntity.isTorusHollow(dx, dy, dz)) count++;
                }
            }
        }
        return count;
    }

    /**
     * Counts tungsten casings, electron guns, tungsten targets and positron vacuum output ports within
     * the 7x7x7 cube around the port.
     */
    public static int tungstenVolume(Level level, BlockPos portPos) {
        int count = 0;
        // Offset (0, 0, 0) is the port itself and is counted when its block matches. At most 343
        // blocks can be counted.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                for (int dz = -3; dz <= 3; dz++) {
                    Block block = level.getBlockState(portPos.offset(dx, dy, dz)).getBlock();
                    if (block == ODBlocks.TUNGSTEN_CASING.get()
                            || block instanceof ElectronGunBlock
                            || block instanceof TungstenTargetBlock
                            || block instanceof PositronVacuumOutputPortBlock) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * The controller's state must have HORIZONTAL_FACING, or getValue throws. The result is
     * shifted radius blocks along facing; for example, north with radius 25 lowers z by 25.
     */
    private static BlockPos centerOf(Level level, BlockPos controllerPos, int radius) {
        BlockState state = level.getBlockState(controllerPos);
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        return controllerPos.offset(facing.getStepX() * radius, 0, facing.getStepZ() * radius);
    }

    /** Blocks in a two-wide square ring of the given radius, multiplied by the number of layers. */
    private static int squareRingBlocks(BlockPos center, int radius, int layers) {
        // Counts columns whose Chebyshev distance from the center is radius - 1 or radius, i.e.
        // the outer two rings of the (2r+1) square.
        int count = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int maxDist = Math.max(Math.abs(dx), Math.abs(dz));
                if (maxDist >= radius - 1 && maxDist <= radius) count++;
            }
        }
        return count * layers;
    }

    /** First block of the given controller class within the box around the port, or null if none. */
    @Nullable
    private static BlockPos findController(Level level, BlockPos portPos, int radius, int yRadius,
                                           Class<? extends Block> controllerBlock) {
        // Scan order is dy, then dx, then dz, each from negative to positive, and the first match
        // wins.
        for (int dy = -yRadius; dy <= yRadius; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = portPos.offset(dx, dy, dz);
                    if (controllerBlock.isInstance(level.getBlockState(pos).getBlock())) {
                        return pos.immutable();
                    }
                }
            }
        }
        // Callers treat null as "no structure".
        return null;
    }
}
