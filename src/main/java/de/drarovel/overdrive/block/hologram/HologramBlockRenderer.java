package de.drarovel.overdrive.block.hologram;

import static de.drarovel.overdrive.block.advanced_hologram.AdvancedHologramBlockRenderer.quad;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

/**
 * Draws the selected JSON model as translucent full-bright boxes, placed by the block entity's
 * offset, scale and rotation, and turning slowly when spin is on.
 */
public class HologramBlockRenderer implements BlockEntityRenderer<HologramBlockEntity> {

    private static final ResourceLocation WHITE_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/white.png");
    /** Spin speed in degrees per tick: one turn every 10 seconds. */
    private static final float SPIN_DEGREES_PER_TICK = 1.8F;

    public HologramBlockRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public boolean shouldRenderOffScreen(@NotNull HologramBlockEntity blockEntity) {
        // The model can be moved up to 8 blocks away and scaled up to 4 times.
        return true;
    }

    @Override
    public @NotNull AABB getRenderBoundingBox(@NotNull HologramBlockEntity blockEntity) {
        // Offsets reach 8 blocks and a scaled model 4 more.
        return new AABB(blockEntity.getBlockPos()).inflate(12.0);
    }

    @Override
    public void render(@NotNull HologramBlockEntity blockEntity, float partialTick, @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        if (blockEntity.getLevel() == null) return;
        HologramBlockEntity.HologramModel model = blockEntity.getCachedModel();
        if (model == null || model.elements().isEmpty()) return;

        poseStack.pushPose();
        // The model turns and scales around the middle of its bottom face, which the offset
        // places relative to the block's bottom centre (default: one block up).
        poseStack.translate(0.5 + blockEntity.getOffsetX(), blockEntity.getOffsetY(), 0.5 + blockEntity.getOffsetZ());
        if (blockEntity.getSpin()) {
            float time = blockEntity.getLevel().getGameTime() + partialTick;
            poseStack.mulPose(Axis.YP.rotationDegrees(time * SPIN_DEGREES_PER_TICK));
        }
        poseStack.mulPose(Axis.XP.rotationDegrees((float) blockEntity.getRotationX()));
        poseStack.mulPose(Axis.YP.rotationDegrees((float) blockEntity.getRotationY()));
        poseStack.mulPose(Axis.ZP.rotationDegrees((float) blockEntity.getRotationZ()));
        float scale = (float) blockEntity.getScale();
        poseStack.scale(scale, scale, scale);
        poseStack.translate(-0.5, 0.0, -0.5);

        VertexConsumer consumer = buffer.getBuffer(RenderType.entityTranslucent(WHITE_TEXTURE));
        // Full-bright, like the advanced hologram.
        int light = 0xF000F0;
        for (HologramBlockEntity.HologramElement element : model.elements()) {
            poseStack.pushPose();
            HologramBlockEntity.ElementRotation rotation = element.rotation();
            if (rotation != null && rotation.angle() != 0.0F) {
                applyElementRotation(poseStack, rotation);
            }
            renderBox(consumer, poseStack.last(), element, light, packedOverlay);
            poseStack.popPose();
        }
        poseStack.popPose();
    }

    /**
     * Turns the element around its origin on one axis, as in a block model. With rescale the two
     * other axes are stretched by 1/cos(angle), so a 45 degree face still spans the full block.
     */
    private static void applyElementRotation(PoseStack poseStack, HologramBlockEntity.ElementRotation rotation) {
        poseStack.translate(rotation.originX(), rotation.originY(), rotation.originZ());
        float stretch = rotation.rescale() ? 1.0F / (float) Math.cos(Math.toRadians(rotation.angle())) : 1.0F;
        switch (rotation.axis()) {
            case "x" -> {
                poseStack.mulPose(Axis.XP.rotationDegrees(rotation.angle()));
                poseStack.scale(1.0F, stretch, stretch);
            }
            case "z" -> {
                poseStack.mulPose(Axis.ZP.rotationDegrees(rotation.angle()));
                poseStack.scale(stretch, stretch, 1.0F);
            }
            // Any other axis name counts as "y", the parser's default.
            default -> {
                poseStack.mulPose(Axis.YP.rotationDegrees(rotation.angle()));
                poseStack.scale(stretch, 1.0F, stretch);
            }
        }
        poseStack.translate(-rotation.originX(), -rotation.originY(), -rotation.originZ());
    }

    /**
     * One box from the element's from corner to its to corner, in a translucent cyan.
     */
    private static void renderBox(VertexConsumer consumer, PoseStack.Pose pose, HologramBlockEntity.HologramElement element, int light, int overlay) {
        float r = 0.3F, g = 0.85F, b = 1.0F, a = 0.5F;
        float x0 = (float) Math.min(element.fromX(), element.toX());
        float y0 = (float) Math.min(element.fromY(), element.toY());
        float z0 = (float) Math.min(element.fromZ(), element.toZ());
        float x1 = (float) Math.max(element.fromX(), element.toX());
        float y1 = (float) Math.max(element.fromY(), element.toY());
        float z1 = (float) Math.max(element.fromZ(), element.toZ());

        // Faces in order: +Z, -Z, -X, +X, +Y, -Y, each with its outward normal.
        quad(consumer, pose, light, overlay, r, g, b, a, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, 0, 0, 1);
        quad(consumer, pose, light, overlay, r, g, b, a, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, 0, 0, -1);
        quad(consumer, pose, light, overlay, r, g, b, a, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, -1, 0, 0);
        quad(consumer, pose, light, overlay, r, g, b, a, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, 1, 0, 0);
        quad(consumer, pose, light, overlay, r, g, b, a, x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0, 0, 1, 0);
        quad(consumer, pose, light, overlay, r, g, b, a, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, 0, -1, 0);
    }
}
