/*
 * A client renderer for the electron gun's block entity. When the gun's hologram flag is on, it
 * draws translucent wireframe cubes where the tungsten target (one block ahead, green) and the
 * output port (two blocks ahead, blue) belong. A cube is drawn only where that spot is air. Each
 * cube is built from twelve thin filled boxes along its edges, placed relative to the gun's block.
 * Widened bounds and off-screen rendering keep the cubes visible when the gun itself is culled.
 */
package de.drarovel.overdrive.block.tungsten;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

/**
 * Renders hologram preview for Tungsten Target in Electron Gun block entity renderer.
 */
public class TungstenTargetRenderer implements BlockEntityRenderer<BlockEntity> {

    /**
     * Keeps no state; the context is not used.
     */
    public TungstenTargetRenderer(BlockEntityRendererProvider.Context context) {
    }

    private boolean isHologramEnabled(BlockEntity blockEntity) {
        // Any other block entity type gets no hologram.
        if (blockEntity instanceof de.drarovel.overdrive.block.tungsten.ElectronGunEntity gun) {
            return gun.isHologramEnabled();
        }
        return false;
    }

    @Override
    public boolean shouldRenderOffScreen(@NotNull BlockEntity blockEntity) {
        // Render ghost structure even if the Electron Gun itself is off-screen
        return true;
    }

    @Override
    public @NotNull AABB getRenderBoundingBox(@NotNull BlockEntity blockEntity) {
        // Inflate bounds so ghost blocks in front are not clipped by frustum culling
        BlockPos pos = blockEntity.getBlockPos();
        // Widens by 4 blocks in each direction. Example: a gun at x = 10 facing east gives bounds
        // from 6 to 15, which covers the output ghost spanning 12 to 13.
        return new AABB(pos).inflate(4);
    }

    @Override
    public void render(@NotNull BlockEntity blockEntity, float partialTick, @NotNull PoseStack poseStack,
                       @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        if (blockEntity.getLevel() == null) {
            return;
        }

        if (!isHologramEnabled(blockEntity)) {
            return;
        }

        BlockState state = blockEntity.getBlockState();
        // Skips states without a horizontal facing, since getValue would fail on them.
        if (!state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            return;
        }

        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        BlockPos origin = blockEntity.getBlockPos();

        // Target hologram
        BlockPos targetPos = origin.relative(facing, 1);
        BlockState targetState = blockEntity.getLevel().getBlockState(targetPos);
        // Only an air block gets a ghost; any block in place, even an unrelated one, hides it.
        if (targetState.isAir()) {
            renderGhostBox(poseStack, buffer, targetPos, origin, 0.0f, 0.8f, 0.3f, 0.35f);
        }

        // Output hologram
        BlockPos outputPos = origin.relative(facing, 2);
        BlockState outputState = blockEntity.getLevel().getBlockState(outputPos);
        if (outputState.isAir()) {
            renderGhostBox(poseStack, buffer, outputPos, origin, 0.3f, 0.6f, 1.0f, 0.35f);
        }
    }

    private void renderGhostBox(PoseStack poseStack, MultiBufferSource buffer, BlockPos target, BlockPos origin,
                                float r, float g, float b, float a) {
        // Local coordinates relative to the block-entity being rendered
        float x = target.getX() - origin.getX();
        float y = target.getY() - origin.getY();
        float z = target.getZ() - origin.getZ();

        // Half-thickness: each edge box extends 0.04 to either side of its edge line, making edges
        // 0.08 thick.
        float t = 0.04f; // thickness
        float x0 = x, y0 = y, z0 = z;
        float x1 = x + 1, y1 = y + 1, z1 = z + 1;

        // Every edge box goes into this one translucent debug buffer.
        VertexConsumer vc = buffer.getBuffer(RenderType.debugFilledBox());

        // 4 edges along X (constant Y/Z)
        edgeX(poseStack, vc, x0, y0, z0, x1, t, r, g, b, a);
        edgeX(poseStack, vc, x0, y0, z1, x1, t, r, g, b, a);
        edgeX(poseStack, vc, x0, y1, z0, x1, t, r, g, b, a);
        edgeX(poseStack, vc, x0, y1, z1, x1, t, r, g, b, a);

        // 4 edges along Z (constant X/Y)
        edgeZ(poseStack, vc, x0, y0, z0, z1, t, r, g, b, a);
        edgeZ(poseStack, vc, x1, y0, z0, z1, t, r, g, b, a);
        edgeZ(poseStack, vc, x0, y1, z0, z1, t, r, g, b, a);
        edgeZ(poseStack, vc, x1, y1, z0, z1, t, r, g, b, a);

        // 4 edges along Y (constant X/Z)
        edgeY(poseStack, vc, x0, y0, z0, y1, t, r, g, b, a);
        edgeY(poseStack, vc, x1, y0, z0, y1, t, r, g, b, a);
        edgeY(poseStack, vc, x1, y0, z1, y1, t, r, g, b, a);
        edgeY(poseStack, vc, x0, y0, z1, y1, t, r, g, b, a);
    }

    private static void edgeX(PoseStack poseStack, VertexConsumer vc, float xFrom, float y, float z, float xTo,
                              float t, float r, float g, float b, float a) {
        // Min and max order the endpoints, so swapped from and to values still give a valid box.
        LevelRenderer.addChainedFilledBoxVertices(poseStack, vc,
                Math.min(xFrom, xTo), y - t, z - t,
                Math.max(xFrom, xTo), y + t, z + t,
                r, g, b, a);
    }

    private static void edgeY(PoseStack poseStack, VertexConsumer vc, float x, float yFrom, float z, float yTo,
                              float t, float r, float g, float b, float a) {
        // Same construction as edgeX, with the long side along Y.
        LevelRenderer.addChainedFilledBoxVertices(poseStack, vc,
                x - t, Math.min(yFrom, yTo), z - t,
                x + t, Math.max(yFrom, yTo), z + t,
                r, g, b, a);
    }

    private static void edgeZ(PoseStack poseStack, VertexConsumer vc, float x, float y, float zFrom, float zTo,
                              float t, float r, float g, float b, float a) {
        // Same construction as edgeX, with the long side along Z.
        LevelRenderer.addChainedFilledBoxVertices(poseStack, vc,
                x - t, y - t, Math.min(zFrom, zTo),
                x + t, y + t, Math.max(zFrom, zTo),
                r, g, b, a);
    }
}
