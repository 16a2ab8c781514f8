/*
 * Draws a translucent hologram of the next build layer of a ring-shaped accelerator structure
 * whose centre lies 25 blocks ahead of the controller. Each frame, render first asks
 * findBuildLayer for the lowest of three layers (one below, level with and one above the
 * controller) that is not yet correct. It then walks the same ring of columns on that layer and
 * draws a ghost cube wherever a block is missing or, inside the channel, not air. Both methods
 * apply identical ring bounds and block-type rules, so a change to one must be mirrored in the
 * other or the chosen layer and the drawn cubes will disagree. renderGhostBox builds each cube
 * from twelve thin filled boxes through the edgeX, edgeY and edgeZ helpers.
 */
package de.drarovel.overdrive.block.accelerator;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

/**
 * Block Entity Renderer for the Particle Accelerator Controller.
 * Renders a hologram preview of the build structure when the hologram is enabled.
 */
public class ParticleAcceleratorRenderer implements BlockEntityRenderer<ParticleAcceleratorControllerEntity> {

    /**
     * Outer radius of the ring in blocks, and also the distance from the controller to the ring
     * centre, so the controller itself sits on the outer wall.
     */
    private static final int OUTER_RADIUS = 25;

    public ParticleAcceleratorRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * The ghost cubes reach far beyond the controller's own block, so the hologram must keep
     * drawing when the controller block is out of view.
     */
    @Override
    public boolean shouldRenderOffScreen(@NotNull ParticleAcceleratorControllerEntity blockEntity) {
        return true;
    }

    @Override
    public @NotNull AABB getRenderBoundingBox(@NotNull ParticleAcceleratorControllerEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        // This grows the controller's own block cell by 53 blocks on every side, so the far edge
        // of the ring is covered whichever way the controller faces.
        return new AABB(pos).inflate(2 * OUTER_RADIUS + 3);
    }

    @Override
    public void render(@NotNull ParticleAcceleratorControllerEntity blockEntity, float partialTick,
                       @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Without a level there is no world to read block states from.
        if (blockEntity.getLevel() == null) return;
        if (!blockEntity.isHologramEnabled()) return;

        BlockState state = blockEntity.getBlockState();
        // The controller's state must carry HORIZONTAL_FACING; getValue fails on a state without
        // that property.
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);

        BlockPos controllerPos = blockEntity.getBlockPos();

        // Center of structure lies OUTER_RADIUS blocks from the controller in facing direction
        int cx = controllerPos.getX() + facing.getStepX() * OUTER_RADIUS;
        // The structure is three layers tall, centred on the controller's height: cy - 1 is the
        // floor, cy the walls, cy + 1 the ceiling.
        int cy = controllerPos.getY();
        int cz = controllerPos.getZ() + facing.getStepZ() * OUTER_RADIUS;

        // Determine build layer (Y-offset)
        int buildLayer = findBuildLayer(blockEntity, cx, cy, cz, controllerPos);
        // Only one layer is ever drawn, so the wall hologram appears only once the floor is
        // complete, and the ceiling only after the walls.
        if (buildLayer == 2) return; // all built

        // The scan square reaches 2 blocks past the outer radius; with cx = 100 it runs x from 73
        // to 127, 55 columns, and the distance filter below drops the corners.
        int minX = cx - OUTER_RADIUS - 2;
        int maxX = cx + OUTER_RADIUS + 2;
        int minZ = cz - OUTER_RADIUS - 2;
        int maxZ = cz + OUTER_RADIUS + 2;

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double dx = x - cx;
                double dz = z - cz;
                // Distance is taken between integer block coordinates rather than block centres,
                // and only columns between 21.5 and 25.5 from the centre survive the next filter.
                double dist = Math.sqrt(dx * dx + dz * dz);

                // Only check inside the torus ring (between inner and outer wall)
                if (dist < OUTER_RADIUS - 3.5 || dist > OUTER_RADIUS + 0.5) continue;

                // dy is always -1, 0 or 1 here, because the value 2 has already returned.
                int dy = buildLayer;
                boolean isFloorOrCeiling = (dy == -1 || dy == 1);
                BlockPos checkPos = new BlockPos(x, cy + dy, z);
                BlockState existingState = blockEntity.getLevel().getBlockState(checkPos);

                // The outer wall is the band 24.5 to 25.5 from the centre and the inner wall 21.5
                // to 22.5, leaving 22.5 to 24.5 as open channel: a column at distance 22 is inner
                // wall, 23 is channel, 25 is outer wall. These flags only matter on the wall
                // layer, since every ring column on the floor and ceiling needs casing or an
                // output block.
                boolean onOuterWall = dist >= OUTER_RADIUS - 0.5;
                boolean onInnerWall = dist <= OUTER_RADIUS - 2.5;

                // Determine if this face needs placement
                if (isFloorOrCeiling) {
                    // Floor & ceiling: casing or output
                    if (existingState.getBlock() instanceof AcceleratorCasing || existingState.getBlock() instanceof AcceleratorOutputBlock) {
                        continue; // already placed
                    }
                } else if (onOuterWall || onInnerWall) {
                    // Side walls: any accelerator structure block counts
                    boolean alreadyPlaced = existingState.getBlock() instanceof AcceleratorCasing ||
                            existingState.getBlock() instanceof AcceleratorOutputBlock ||
                            existingState.getBlock() instanceof AcceleratorEnergyInputPortBlock ||
                            existingState.getBlock() instanceof AcceleratorVacuumInputPortBlock ||
                            existingState.getBlock() instanceof IridiumTargetBlock ||
                            existingState.getBlock() instanceof ParticleAcceleratorControllerBlock;
                    // The controller block also counts as wall, which lets the controller's own
                    // position on the outer wall pass.
                    if (alreadyPlaced) continue;
                } else {
                    // Inner open space must stay clear
                    if (existingState.isAir()) continue; // should be air inside
                }

                // Color based on position
                float r, g, b, a = 0.35f;
                // Red does not mark a missing block but a non-air block that obstructs the channel
                // and has to be removed.
                if (isFloorOrCeiling) {
                    r = 0.0f; g = 0.8f; b = 0.3f; // green
                } else if (onOuterWall || onInnerWall) {
                    r = 0.3f; g = 0.6f; b = 1.0f; // blue
                } else {
                    r = 1.0f; g = 0.0f; b = 0.0f; // red
                }

                // Render ghost cube relative to controller block for correct alignment
                double rx = checkPos.getX() - controllerPos.getX();
                double ry = checkPos.getY() - controllerPos.getY();
                double rz = checkPos.getZ() - controllerPos.getZ();
                // Offsets are taken from the controller because the pose stack given to a block
                // entity renderer is already placed at that block.
                renderGhostBox(poseStack, buffer, (float) rx, (float) ry, (float) rz, r, g, b, a);
            }
        }
    }

    /**
     * Find the lowest incomplete build layer (-1=floor, 0=walls, 1=ceiling, 2=done).
     */
    private int findBuildLayer(ParticleAcceleratorControllerEntity blockEntity, int cx, int cy, int cz, BlockPos controllerPos) {
        // Uses the same 55 by 55 scan and the same ring filter as render and tests the layers in
        // the order -1, 0, 1, so the floor must be complete before the walls are judged and the
        // walls before the ceiling.
        int minX = cx - OUTER_RADIUS - 2;
        int maxX = cx + OUTER_RADIUS + 2;
        int minZ = cz - OUTER_RADIUS - 2;
        int maxZ = cz + OUTER_RADIUS + 2;

        for (int dy : new int[]{-1, 0, 1}) {
            boolean layerComplete = true;
            // The layerComplete test stops the x loop after the row that holds the first bad cell;
            // the z loop still finishes that row.
            for (int x = minX; x <= maxX && layerComplete; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    double dx = x - cx;
                    double dz = z - cz;
                    double dist = Math.sqrt(dx * dx + dz * dz);

                    if (dist < OUTER_RADIUS - 3.5 || dist > OUTER_RADIUS + 0.5) continue;

                    BlockPos checkPos = new BlockPos(x, cy + dy, z);
                    BlockState existingState = blockEntity.getLevel().getBlockState(checkPos);

                    // Floor and ceiling follow one rule: every ring column needs a casing or an
                    // output block, whatever its distance band.
                    if (dy == -1) {
                        if (!(existingState.getBlock() instanceof AcceleratorCasing) && !(existingState.getBlock() instanceof AcceleratorOutputBlock)) {
                            layerComplete = false;
                        }
                    } else if (dy == 1) {
                        if (!(existingState.getBlock() instanceof AcceleratorCasing) && !(existingState.getBlock() instanceof AcceleratorOutputBlock)) {
                            layerComplete = false;
                        }
                    } else {
                        // Same wall bands as in render, so a cell judged wrong here is one that
                        // render draws.
                        boolean onOuterWall = dist >= OUTER_RADIUS - 0.5;
                        boolean onInnerWall = dist <= OUTER_RADIUS - 2.5;
                        if (onOuterWall || onInnerWall) {
                            boolean alreadyPlaced = existingState.getBlock() instanceof AcceleratorCasing ||
                                    existingState.getBlock() instanceof AcceleratorOutputBlock ||
                                    existingState.getBlock() instanceof AcceleratorEnergyInputPortBlock ||
                                    existingState.getBlock() instanceof AcceleratorVacuumInputPortBlock ||
                                    existingState.getBlock() instanceof IridiumTargetBlock ||
                                    existingState.getBlock() instanceof ParticleAcceleratorControllerBlock;
                            if (!alreadyPlaced) {
                                layerComplete = false;
                            }
                        } else {
                            // Inner open area must be air
                            if (!existingState.isAir()) {
                                layerComplete = false;
                            }
                        }
                    }
                }
            }
            // Returning at the first incomplete layer means a gap in the floor hides any faults in
            // the walls and ceiling.
            if (!layerComplete) return dy;
        }
        return 2; // all done
    }

    /**
     * Draws the twelve edges of the unit cube whose minimum corner is (x, y, z) as thin filled
     * boxes; the faces stay open, so only a wireframe shows.
     */
    private void renderGhostBox(PoseStack poseStack, MultiBufferSource buffer,
                                 float x, float y, float z, float r, float g, float b, float a) {
        // Each edge box extends t on both sides of the cube edge, making it 0.08 thick with half
        // of that outside the cube.
        float t = 0.04f; // edge thickness
        float minX = x;
        float minY = y;
        float minZ = z;
        float maxX = x + 1.0f;
        float maxY = y + 1.0f;
        float maxZ = z + 1.0f;

        // Use filled boxes for the edges
        VertexConsumer consumer = buffer.getBuffer(RenderType.debugFilledBox());

        // Bottom edges (4)
        edgeX(poseStack, consumer, minX, minY, minZ, maxX, t, r, g, b, a);
        edgeX(poseStack, consumer, minX, minY, maxZ, maxX, t, r, g, b, a);
        edgeZ(poseStack, consumer, minX, minY, minZ, maxZ, t, r, g, b, a);
        edgeZ(poseStack, consumer, maxX, minY, minZ, maxZ, t, r, g, b, a);

        // Top edges (4)
        edgeX(poseStack, consumer, minX, maxY, minZ, maxX, t, r, g, b, a);
        edgeX(poseStack, consumer, minX, maxY, maxZ, maxX, t, r, g, b, a);
        edgeZ(poseStack, consumer, minX, maxY, minZ, maxZ, t, r, g, b, a);
        edgeZ(poseStack, consumer, maxX, maxY, minZ, maxZ, t, r, g, b, a);

        // Vertical edges (4)
        edgeY(poseStack, consumer, minX, minY, minZ, maxY, t, r, g, b, a);
        edgeY(poseStack, consumer, maxX, minY, minZ, maxY, t, r, g, b, a);
        edgeY(poseStack, consumer, maxX, minY, maxZ, maxY, t, r, g, b, a);
        edgeY(poseStack, consumer, minX, minY, maxZ, maxY, t, r, g, b, a);
    }

    /** Filled edge along X axis, centered at y, z */
    private static void edgeX(PoseStack poseStack, VertexConsumer consumer,
                              float x1, float y, float z, float x2, float t,
                              float r, float g, float b, float a) {
        // addChainedFilledBoxVertices takes the minimum corner before the maximum, so the
        // endpoints are sorted and callers may pass them in either order; the cross-section is a
        // 2t square centred on the edge line.
        LevelRenderer.addChainedFilledBoxVertices(poseStack, consumer,
                Math.min(x1, x2), y - t, z - t, Math.max(x1, x2), y + t, z + t, r, g, b, a);
    }

    /** Filled edge along Y axis, centered at x, z */
    private static void edgeY(PoseStack poseStack, VertexConsumer consumer,
                              float x, float y1, float z, float y2, float t,
                              float r, float g, float b, float a) {
        LevelRenderer.addChainedFilledBoxVertices(poseStack, consumer,
                x - t, Math.min(y1, y2), z - t, x + t, Math.max(y1, y2), z + t, r, g, b, a);
    }

    /** Filled edge along Z axis, centered at x, y */
    private static void edgeZ(PoseStack poseStack, VertexConsumer consumer,
                              float x, float y, float z1, float z2, float t,
                              float r, float g, float b, float a) {
        LevelRenderer.addChainedFilledBoxVertices(poseStack, consumer,
                x - t, y - t, Math.min(z1, z2), x + t, y + t, Math.max(z1, z2), r, g, b, a);
    }
}
