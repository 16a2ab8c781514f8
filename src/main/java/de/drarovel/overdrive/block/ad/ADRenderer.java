/*
 * A client-side renderer that draws translucent wireframe boxes as a build guide for the structure
 * around a controller. The structure's centre sits OUTER_RADIUS blocks ahead of the controller, in
 * the direction it faces. findBuildLayer checks the two outer square rings at heights -1, 0 and 1,
 * from the bottom up, and returns the first unfinished one. render then outlines only the unbuilt
 * cells of that layer, and renderGhostBox builds each outline from twelve thin filled bars.
 * Nothing is drawn while the controller's hologram toggle is off.
 */
package de.drarovel.overdrive.block.ad;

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

public class ADRenderer implements BlockEntityRenderer<ADControllerEntity> {

    /**
     * This is the half-width of the square footprint, measured as the larger of the X and Z
     * distances. A value of 4 gives a 9x9 footprint whose ring cells are those at distance 3 or 4.
     */
    private static final int OUTER_RADIUS = 4;

    public ADRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public boolean shouldRenderOffScreen(@NotNull ADControllerEntity blockEntity) {
        // Returning true keeps the guide drawn while the controller block itself is out of view,
        // since the boxes reach up to 8 blocks beyond it.
        return true;
    }

    @Override
    public @NotNull AABB getRenderBoundingBox(@NotNull ADControllerEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        // A one-block box grown by 2 * OUTER_RADIUS + 1 = 9 blocks on every side, so the ring's far
        // edge is covered whichever way the controller faces.
        return new AABB(pos).inflate(2 * OUTER_RADIUS + 1.0);
    }

    @Override
    public void render(
            @NotNull ADControllerEntity blockEntity,
            float partialTick,
            @NotNull PoseStack poseStack,
            @NotNull MultiBufferSource buffer,
            int packedLight,
            int packedOverlay
    ) {
        if (blockEntity.getLevel() == null) return;
        if (!blockEntity.isHologramEnabled()) return;

        BlockState state = blockEntity.getBlockState();
        // The controller's state must carry HORIZONTAL_FACING, because getValue throws if the
        // property is absent.
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);

        BlockPos controllerPos = blockEntity.getBlockPos();
        // For example, a controller at (10, 64, 10) facing east (step X 1, step Z 0) puts the
        // centre at (14, 64, 10).
        int cx = controllerPos.getX() + facing.getStepX() * OUTER_RADIUS;
        int cy = controllerPos.getY();
        int cz = controllerPos.getZ() + facing.getStepZ() * OUTER_RADIUS;

        // Determine which build layer needs to be rendered next (fully-complete layers are skipped)
        int buildLayer = findBuildLayer(blockEntity, cx, cy, cz, controllerPos);

        // If all 3 layers (bottom=-1, mid=0, top=1) are already built, show nothing
        if (buildLayer == 2) return;

        // These bounds span the full 9x9 square. Interior cells are filtered out below rather than
        // skipped by the loop bounds.
        int minX = cx - OUTER_RADIUS;
        int maxX = cx + OUTER_RADIUS;
        int minZ = cz - OUTER_RADIUS;
        int maxZ = cz + OUTER_RADIUS;

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // This is the larger of the X and Z distances from the centre. For example, cell
                // (17, 12) with centre (14, 10) gives max(3, 2) = 3.
                int maxDist = Math.max(Math.abs(x - cx), Math.abs(z - cz));

                // Only show ghost boxes for the outer ring (distance 3 and 4)
                boolean inRing = maxDist >= (OUTER_RADIUS - 1) && maxDist <= OUTER_RADIUS;
                // Distances 0 to 2 form the 5x5 interior, which gets no box. That leaves 81 - 25 =
                // 56 ring cells per layer.
                if (!inRing) continue;

                // Only the one height equal to buildLayer passes the filter, so at most one layer
                // of boxes is drawn per frame.
                for (int dy : new int[]{-1, 0, 1}) {
                    // Only render the next layer that needs building
                    if (dy != buildLayer) continue;

                    boolean isFloorOrCeiling = dy == -1 || dy == 1;
                    BlockPos checkPos = new BlockPos(x, cy + dy, z);
                    BlockState existingState = blockEntity.getLevel().getBlockState(checkPos);

                    // The floor and ceiling accept only casing. Ports and the controller count as
                    // placed only in the middle layer.
                    if (isFloorOrCeiling) {
                        if (existingState.getBlock() instanceof ADCasingBlock) continue;
                    } else if (maxDist == OUTER_RADIUS || maxDist == (OUTER_RADIUS - 1)) {
                        boolean alreadyPlaced =
                                existingState.getBlock() instanceof ADCasingBlock ||
                                (existingState.getBlock() instanceof ADEnergyInputPortBlock) ||
                                (existingState.getBlock() instanceof ADVacuumPortBlock) ||
                                (existingState.getBlock() instanceof ADInputPortBlock) ||
                                (existingState.getBlock() instanceof ADOutputPortBlock) ||
                                (existingState.getBlock() instanceof ADControllerBlock);
                        if (alreadyPlaced) continue;
                    } else {
                        if (existingState.isAir()) continue;
                    }

                    // Alpha 0.35 keeps the boxes see-through. Floor and ceiling cells are drawn
                    // green, middle-layer cells blue.
                    float a = 0.35f;
                    float r, g, b;
                    if (isFloorOrCeiling) {
                        r = 0f; g = 0.8f; b = 0.3f;
                    } else if (maxDist == OUTER_RADIUS || maxDist == (OUTER_RADIUS - 1)) {
                        r = 0.3f; g = 0.6f; b = 1f;
                    } else {
                        r = 1f; g = 0f; b = 0f;
                    }

                    // Box positions are offsets from the controller, because the pose stack handed
                    // to a block entity renderer starts at that block's corner. For example,
                    // centre (14, 64, 10) with ring cell (18, 63, 10) and the controller at (10,
                    // 64, 10) gives (8, -1, 0).
                    double rx = checkPos.getX() - controllerPos.getX();
                    double ry = checkPos.getY() - controllerPos.getY();
                    double rz = checkPos.getZ() - controllerPos.getZ();

                    renderGhostBox(poseStack, buffer, (float) rx, (float) ry, (float) rz, r, g, b, a);
                }
            }
        }
    }

    /**
     * Find the lowest build layer (-1, 0, or 1) that is not yet fully built.
     * Returns 2 if all layers are complete.
     */
    private int findBuildLayer(ADControllerEntity blockEntity, int cx, int cy, int cz, BlockPos controllerPos) {
        int minX = cx - OUTER_RADIUS;
        int maxX = cx + OUTER_RADIUS;
        int minZ = cz - OUTER_RADIUS;
        int maxZ = cz + OUTER_RADIUS;

        // The order -1, 0, 1 means an unfinished lower layer is returned even if higher layers are
        // already partly or fully built.
        for (int dy : new int[]{-1, 0, 1}) {
            boolean layerComplete = true;
            // Testing layerComplete in the outer loop, together with the inner break, stops the
            // scan of a layer at its first missing cell.
            for (int x = minX; x <= maxX && layerComplete; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    int maxDist = Math.max(Math.abs(x - cx), Math.abs(z - cz));
                    boolean inRing = maxDist >= (OUTER_RADIUS - 1) && maxDist <= OUTER_RADIUS;
                    if (!inRing) continue;

                    BlockPos checkPos = new BlockPos(x, cy + dy, z);
                    // getLevel() is not null-checked here; render returns early on a null level
                    // before calling this.
                    BlockState existingState = blockEntity.getLevel().getBlockState(checkPos);

                    // These acceptance rules match the ones in render. If the two drift apart, the
                    // guide could pick a layer that draws no boxes, or skip a layer that still has
                    // gaps.
                    if (dy == -1 || dy == 1) {
                        if (!(existingState.getBlock() instanceof ADCasingBlock)) {
                            layerComplete = false;
                            break;
                        }
                    } else if (maxDist == OUTER_RADIUS || maxDist == (OUTER_RADIUS - 1)) {
                        boolean alreadyPlaced =
                                existingState.getBlock() instanceof ADCasingBlock ||
                                (existingState.getBlock() instanceof ADEnergyInputPortBlock) ||
                                (existingState.getBlock() instanceof ADVacuumPortBlock) ||
                                (existingState.getBlock() instanceof ADInputPortBlock) ||
                                (existingState.getBlock() instanceof ADOutputPortBlock) ||
                                (existingState.getBlock() instanceof ADControllerBlock);
                        if (!alreadyPlaced) {
                            layerComplete = false;
                            break;
                        }
                    } else {
                        if (!existingState.isAir()) {
                            layerComplete = false;
                            break;
                        }
                    }
                }
            }
            // The first incomplete height is returned right away, so a bottom layer with a single
            // gap hides everything above it.
            if (!layerComplete) return dy;
        }
        return 2; // all layers complete
    }

    private void renderGhostBox(PoseStack poseStack, MultiBufferSource buffer,
                                float x, float y, float z,
                                float r, float g, float b, float a) {
        // t is the half-thickness of each bar, so edges are 0.08 blocks thick and stick out 0.04
        // past each corner.
        float t = 0.04f;
        float minX = x, minY = y, minZ = z;
        float maxX = x + 1f, maxY = y + 1f, maxZ = z + 1f;

        // Every edge is written as a small filled box into this one buffer for the debug
        // filled-box render type.
        VertexConsumer consumer = buffer.getBuffer(RenderType.debugFilledBox());

        // 12 edges of the cube
        edgeX(poseStack, consumer, minX, minY, minZ, maxX, t, r, g, b, a);
        // The first four bars are the bottom face's edges at minY: two run along X at minZ and
        // maxZ, two along Z at minX and maxX.
        edgeX(poseStack, consumer, minX, minY, maxZ, maxX, t, r, g, b, a);
        edgeZ(poseStack, consumer, minX, minY, minZ, maxZ, t, r, g, b, a);
        edgeZ(poseStack, consumer, maxX, minY, minZ, maxZ, t, r, g, b, a);
        // These four repeat the bottom edges at maxY to form the top face.
        edgeX(poseStack, consumer, minX, maxY, minZ, maxX, t, r, g, b, a);
        edgeX(poseStack, consumer, minX, maxY, maxZ, maxX, t, r, g, b, a);
        edgeZ(poseStack, consumer, minX, maxY, minZ, maxZ, t, r, g, b, a);
        edgeZ(poseStack, consumer, maxX, maxY, minZ, maxZ, t, r, g, b, a);
        // The last four are the vertical edges at the four corners of the cube.
        edgeY(poseStack, consumer, minX, minY, minZ, maxY, t, r, g, b, a);
        edgeY(poseStack, consumer, maxX, minY, minZ, maxY, t, r, g, b, a);
        edgeY(poseStack, consumer, maxX, minY, maxZ, maxY, t, r, g, b, a);
        edgeY(poseStack, consumer, minX, minY, maxZ, maxY, t, r, g, b, a);
    }

    /**
     * The bar runs along X from x1 to x2, with a square 2t cross-section centred on (y, z). Using
     * min and max accepts the endpoints in either order. edgeY and edgeZ do the same along their
     * own axes.
     */
    private static void edgeX(PoseStack p, VertexConsumer c, float x1, float y, float z, float x2, float t, float r, float g, float b, float a) {
        LevelRenderer.addChainedFilledBoxVertices(p, c,
                Math.min(x1, x2), y - t, z - t,
                Math.max(x1, x2), y + t, z + t, r, g, b, a);
    }

    private static void edgeY(PoseStack p, VertexConsumer c, float x, float y1, float z, float y2, float t, float r, float g, float b, float a) {
        LevelRenderer.addChainedFilledBoxVertices(p, c,
                x - t, Math.min(y1, y2), z - t,
                x + t, Math.max(y1, y2), z + t, r, g, b, a);
    }

    private static void edgeZ(PoseStack p, VertexConsumer c, float x, float y1, float z1, float z2, float t, float r, float g, float b, float a) {
        LevelRenderer.addChainedFilledBoxVertices(p, c,
                x - t, y1 - t, Math.min(z1, z2),
                x + t, y1 + t, Math.max(z1, z2), r, g, b, a);
    }
}
