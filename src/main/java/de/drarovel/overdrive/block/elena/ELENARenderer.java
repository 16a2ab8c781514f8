/*
 * Client renderer that draws a translucent building guide for the ELENA ring while the
 * controller's hologram is enabled. It uses the same ring geometry as the controller's auto-build,
 * finds the lowest layer that is not yet complete, and outlines each unfinished position of only
 * that layer as twelve thin filled boxes along the cube edges. Floor and ceiling count only casing
 * as finished, the middle layer counts any ELENA block including the controller, and nothing is
 * drawn once all three layers are complete.
 */
package de.drarovel.overdrive.block.elena;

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

public class ELENARenderer implements BlockEntityRenderer<ELENAControllerEntity> {

    /**
     * Outer Chebyshev radius of the ring around its centre; the centre column at distance 0 is
     * never drawn.
     */
    private static final int OUTER_RADIUS = 2;

    public ELENARenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public boolean shouldRenderOffScreen(@NotNull ELENAControllerEntity blockEntity) {
        // Rendering continues while the controller block itself is out of view, so the guide up to
        // four blocks away stays visible.
        return true;
    }

    @Override
    public @NotNull AABB getRenderBoundingBox(@NotNull ELENAControllerEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        // The controller's block box grown by 5 in every direction covers the whole ring: its
        // farthest block lies four blocks away horizontally and one above or below, so its far
        // face sits at offset 5, inside the box's range of -5 to 6.
        return new AABB(pos).inflate(5.0);
    }

    @Override
    public void render(@NotNull ELENAControllerEntity blockEntity, float partialTick,
                       @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {
        // Nothing is drawn without a level or while the hologram is switched off.
        if (blockEntity.getLevel() == null) return;
        if (!blockEntity.isHologramEnabled()) return;

        BlockState state = blockEntity.getBlockState();
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);

        BlockPos controllerPos = blockEntity.getBlockPos();
        // Centre of the ring is 2 blocks from the controller along its facing
        int cx = controllerPos.getX() + facing.getStepX() * 2;
        int cy = controllerPos.getY();
        int cz = controllerPos.getZ() + facing.getStepZ() * 2;
        int r  = OUTER_RADIUS;

        // Find which Y layer still needs building
        int buildLayer = findBuildLayer(blockEntity, cx, cy, cz, r, controllerPos);
        if (buildLayer == 2) return; // all layers complete

        int minX = cx - r, maxX = cx + r;
        int minZ = cz - r, maxZ = cz + r;

        // Each column at Chebyshev distance 1 or 2 from the centre, 24 in all, is checked on the
        // chosen layer only.
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                int dist = Math.max(Math.abs(x - cx), Math.abs(z - cz));
                if (dist < 1 || dist > r) continue;

                int dy = buildLayer;
                boolean isFloorOrCeiling = (dy == -1 || dy == 1);

                BlockPos checkPos = new BlockPos(x, cy + dy, z);
                BlockState existingState = blockEntity.getLevel().getBlockState(checkPos);

                // Floor / Ceiling (Y=-1/+1): only skip casing — ports are NOT valid here.
                // Side layer (Y=0): skip any ELENA block (valid marker of correct position).
                if (isFloorOrCeiling) {
                    // A port on the floor or ceiling still gets a guide box, since only casing
                    // counts there.
                    if (existingState.getBlock() instanceof ELENACasingBlock) continue;
                } else {
                    // On the middle layer the controller counts as placed, so its own position
                    // never gets a box.
                    if (existingState.getBlock() instanceof ELENACasingBlock
                            || existingState.getBlock() instanceof ELENAEnergyInputPortBlock
                            || existingState.getBlock() instanceof ELENAVacuumPortBlock
                            || existingState.getBlock() instanceof ELENAInputPortBlock
                            || existingState.getBlock() instanceof ELENAOutputPortBlock
                            || existingState.getBlock() instanceof ELENAControllerBlock) {
                        continue;
                    }
                }

                // Fixed colour per layer — no per-block special colours
                float a = 0.35f;
                float red, green, blue;
                if (isFloorOrCeiling) {
                    red = 0.0f; green = 0.8f; blue = 0.3f;
                } else {
                    red = 0.3f; green = 0.6f; blue = 1.0f;
                }

                // Offsets are relative to the controller because the pose stack is already
                // positioned at the controller's block when render is called.
                double rx = checkPos.getX() - controllerPos.getX();
                double ry = checkPos.getY() - controllerPos.getY();
                double rz = checkPos.getZ() - controllerPos.getZ();
                renderGhostBox(poseStack, buffer, (float) rx, (float) ry, (float) rz, red, green, blue, a);
            }
        }
    }

    /**
     * Returns the first Y layer (-1, 0, or 1) that still has missing blocks.
     * Returns 2 if all layers are complete.
     * Floor/ceiling layers only accept casing; side layer accepts any ELENA block.
     */
    private int findBuildLayer(ELENAControllerEntity blockEntity,
                                int cx, int cy, int cz, int r, BlockPos controllerPos) {
        int minX = cx - r, maxX = cx + r;
        int minZ = cz - r, maxZ = cz + r;
        // Layers are checked bottom to top, so the floor guide shows until it is done, then the
        // middle layer, then the ceiling.
        int[] dyOrder = {-1, 0, 1};
        for (int dy : dyOrder) {
            boolean layerComplete = true;
            // The layerComplete conditions end both loops at the first missing block; the continue
            // skips only the centre column, since no position in the square exceeds the radius.
            for (int x = minX; x <= maxX && layerComplete; x++) {
                for (int z = minZ; z <= maxZ && layerComplete; z++) {
                    int dist = Math.max(Math.abs(x - cx), Math.abs(z - cz));
                    if (dist < 1 || dist > r) continue;
                    BlockPos checkPos = new BlockPos(x, cy + dy, z);
                    BlockState existingState = blockEntity.getLevel().getBlockState(checkPos);
                    if (dy == -1 || dy == 1) {
                        if (!(existingState.getBlock() instanceof ELENACasingBlock)) layerComplete = false;
                    } else {
                        boolean alreadyPlaced = existingState.getBlock() instanceof ELENACasingBlock
                                || existingState.getBlock() instanceof ELENAEnergyInputPortBlock
                                || existingState.getBlock() instanceof ELENAVacuumPortBlock
                                || existingState.getBlock() instanceof ELENAInputPortBlock
                                || existingState.getBlock() instanceof ELENAOutputPortBlock
                                || existingState.getBlock() instanceof ELENAControllerBlock;
                        if (!alreadyPlaced) layerComplete = false;
                    }
                }
            }
            // Example: a fully cased floor with one air block on the middle layer returns 0.
            if (!layerComplete) return dy;
        }
        return 2; // all complete
    }

    private void renderGhostBox(PoseStack poseStack, MultiBufferSource buffer,
                                  float x, float y, float z,
                                  float r, float g, float b, float a) {
        // Half-thickness of each edge bar, so every edge is a box 0.08 blocks across.
        float t = 0.04f;
        float x0 = x, y0 = y, z0 = z;
        float x1 = x + 1, y1 = y + 1, z1 = z + 1;
        // All twelve edges go into one debug filled-box buffer, each added as a separate chained
        // box with the given colour and alpha.
        VertexConsumer consumer = buffer.getBuffer(RenderType.debugFilledBox());
        // X-aligned edges of bottom face
        edgeX(poseStack, consumer, x0, y0, z0, x1, t, r, g, b, a);
        edgeX(poseStack, consumer, x0, y0, z1, x1, t, r, g, b, a);
        // Z-aligned edges of bottom face
        edgeZ(poseStack, consumer, x0, y0, z0, z1, t, r, g, b, a);
        edgeZ(poseStack, consumer, x1, y0, z0, z1, t, r, g, b, a);
        // X-aligned edges of top face
        edgeX(poseStack, consumer, x0, y1, z0, x1, t, r, g, b, a);
        edgeX(poseStack, consumer, x0, y1, z1, x1, t, r, g, b, a);
        // Z-aligned edges of top face
        edgeZ(poseStack, consumer, x0, y1, z0, z1, t, r, g, b, a);
        edgeZ(poseStack, consumer, x1, y1, z0, z1, t, r, g, b, a);
        // Y-aligned vertical edges at all four corners
        edgeY(poseStack, consumer, x0, y0, z0, y1, t, r, g, b, a);
        edgeY(poseStack, consumer, x1, y0, z0, y1, t, r, g, b, a);
        edgeY(poseStack, consumer, x1, y0, z1, y1, t, r, g, b, a);
        edgeY(poseStack, consumer, x0, y0, z1, y1, t, r, g, b, a);
    }

    private static void edgeX(PoseStack ps, VertexConsumer vc,
                               float x1, float y, float z, float x2,
                               float t, float r, float g, float b, float a) {
        // The box spans x1 to x2 and reaches t to either side of the edge in y and z; min and max
        // let the ends come in either order.
        LevelRenderer.addChainedFilledBoxVertices(ps, vc,
                Math.min(x1,x2), y-t, z-t, Math.max(x1,x2), y+t, z+t, r, g, b, a);
    }

    private static void edgeY(PoseStack ps, VertexConsumer vc,
                               float x, float y1, float z, float y2,
                               float t, float r, float g, float b, float a) {
        // Same construction as edgeX, with the long side along y.
        LevelRenderer.addChainedFilledBoxVertices(ps, vc,
                x-t, Math.min(y1,y2), z-t, x+t, Math.max(y1,y2), z+t, r, g, b, a);
    }

    private static void edgeZ(PoseStack ps, VertexConsumer vc,
                               float x, float y, float z1, float z2,
                               float t, float r, float g, float b, float a) {
        // Same construction as edgeX, with the long side along z.
        LevelRenderer.addChainedFilledBoxVertices(ps, vc,
                x-t, y-t, Math.min(z1,z2), x+t, y+t, Math.max(z1,z2), r, g, b, a);
    }
}
