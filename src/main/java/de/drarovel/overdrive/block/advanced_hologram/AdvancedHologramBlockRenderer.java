/*
 * Draws a hologram block entity's elements in the world as coloured translucent boxes and text
 * labels, taken from the block entity's getRenderElements list. Each element is placed at its
 * offset from the block centre and then rotated about X, then Y, then Z. An element with non-empty
 * text is drawn only as text and any other element only as a box, and an element with alpha of
 * zero or less is not drawn. All boxes are drawn in a first pass and all text in a second. Every
 * vertex gets full-bright light, so world lighting does not shade the hologram.
 */
package de.drarovel.overdrive.block.advanced_hologram;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class AdvancedHologramBlockRenderer implements BlockEntityRenderer<AdvancedHologramBlockEntity> {

    /**
     * A plain white texture, so the colour given to each vertex in quad is the colour that shows.
     */
    private static final ResourceLocation WHITE_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/white.png");

    public AdvancedHologramBlockRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public boolean shouldRenderOffScreen(@NotNull AdvancedHologramBlockEntity blockEntity) {
        // Always drawn even when the block itself is off screen, so elements placed far from the
        // block stay visible.
        return true;
    }

    @Override
    public @NotNull AABB getRenderBoundingBox(@NotNull AdvancedHologramBlockEntity blockEntity) {
        // The unit cube of the block grown by 8 in every direction, giving a 17x17x17 region used
        // for culling.
        return new AABB(blockEntity.getBlockPos()).inflate(8.0);
    }

    @Override
    public void render(@NotNull AdvancedHologramBlockEntity blockEntity, float partialTick, @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Without a level there is nothing to draw.
        if (blockEntity.getLevel() == null) return;

        List<HoloElement> elements = blockEntity.getRenderElements();
        if (elements.isEmpty()) return;

        poseStack.pushPose();
        // Moves the origin to the block centre, so element x, y, z are offsets from that centre.
        poseStack.translate(0.5, 0.5, 0.5);

        VertexConsumer consumer = buffer.getBuffer(RenderType.entityTranslucent(WHITE_TEXTURE));
        // The packed full-bright light value, shared by all box vertices.
        int light = 0xF000F0;

        for (HoloElement element : elements) {
            // Text elements are skipped here and drawn in the second loop.
            if (element.text() != null && !element.text().isEmpty()) continue;

            poseStack.pushPose();
            // Rotation comes after the translation, so each element turns about its own position
            // and not about the block centre.
            poseStack.translate(element.x(), element.y(), element.z());
            poseStack.mulPose(Axis.XP.rotationDegrees((float) element.rotX()));
            poseStack.mulPose(Axis.YP.rotationDegrees((float) element.rotY()));
            poseStack.mulPose(Axis.ZP.rotationDegrees((float) element.rotZ()));
            if (element.alpha() > 0) {
                renderBox(consumer, poseStack.last(), element, light, packedOverlay);
            }
            poseStack.popPose();
        }

        // Second pass draws text only, after every box has been added to the shared consumer.
        for (HoloElement element : elements) {
            if (element.text() != null && !element.text().isEmpty()) {
                poseStack.pushPose();
                poseStack.translate(element.x(), element.y(), element.z());
                poseStack.mulPose(Axis.XP.rotationDegrees((float) element.rotX()));
                poseStack.mulPose(Axis.YP.rotationDegrees((float) element.rotY()));
                poseStack.mulPose(Axis.ZP.rotationDegrees((float) element.rotZ()));
                if (element.alpha() > 0) {
                    renderText(poseStack.last().pose(), buffer, element);
                }
                poseStack.popPose();
            }
        }

        // Matches the push before the centre translation, leaving the caller's pose stack as it
        // was.
        poseStack.popPose();
    }

    private static void renderText(Matrix4f matrix, MultiBufferSource buffer, HoloElement element) {
        float scale = (float) element.scale();
        float r = element.red();
        float g = element.green();
        float b = element.blue();
        float a = element.alpha();
        //Text color must be in ARGB format
        int argb = (int) (a * 255.0F) << 24 | (int) (r * 255.0F) << 16 | (int) (g * 255.0F) << 8 | (int) (b * 255.0F);
        int light = 0xF000F0;
        Font font = Minecraft.getInstance().font;
        float textWidth = font.width(element.text());

        float xOffset = 0;
        //check which alignment should be used
        String alignment = element.alignment();
        // "center" shifts left by half the width and "right" by the full width, so for width 40
        // the offset is -20 or -40; any other value, null included, stays left-aligned at 0.
        if ("center".equals(alignment)) xOffset = -textWidth / 2.0F;
        else if ("right".equals(alignment)) xOffset = -textWidth;
        //Font renders upside down without this scaling.
        Matrix4f textMatrix = new Matrix4f(matrix);
        // Drawing into a copy leaves the pose stack entry unchanged; one font unit becomes `scale`
        // blocks.
        textMatrix.scale(scale, -scale, -scale);

        // Draws without shadow, in normal display mode, with a background colour of 0 and
        // full-bright light.
        font.drawInBatch(Component.literal(element.text()), xOffset, 0, argb, false, textMatrix, buffer, Font.DisplayMode.NORMAL, 0, light);
    }

    /**
     * Builds a box centred on the element's origin from six faces, each drawn by quad.
     */
    private static void renderBox(VertexConsumer consumer, PoseStack.Pose pose, HoloElement element, int light, int overlay) {
        float r = element.red();
        float g = element.green();
        float b = element.blue();
        float a = element.alpha();

        // Half-sizes: sizeX 2 gives dx 1, so that face spans x from -1 to 1.
        float dx = (float) (element.sizeX() / 2f);
        float dy = (float) (element.sizeY() / 2f);
        float dz = (float) (element.sizeZ() / 2f);

        // Each call passes one face's four corners and its outward normal; this first face lies at
        // z = +dz with normal +Z.
        quad(consumer, pose, light, overlay, r, g, b, a, -dx, -dy, dz, dx, -dy, dz, dx, dy, dz, -dx, dy, dz, 0, 0, 1);
        quad(consumer, pose, light, overlay, r, g, b, a, dx, -dy, -dz, -dx, -dy, -dz, -dx, dy, -dz, dx, dy, -dz, 0, 0, -1);
        quad(consumer, pose, light, overlay, r, g, b, a, -dx, -dy, -dz, -dx, -dy, dz, -dx, dy, dz, -dx, dy, -dz, -1, 0, 0);
        quad(consumer, pose, light, overlay, r, g, b, a, dx, -dy, dz, dx, -dy, -dz, dx, dy, -dz, dx, dy, dz, 1, 0, 0);
        quad(consumer, pose, light, overlay, r, g, b, a, -dx, dy, dz, dx, dy, dz, dx, dy, -dz, -dx, dy, -dz, 0, 1, 0);
        quad(consumer, pose, light, overlay, r, g, b, a, -dx, -dy, -dz, dx, -dy, -dz, dx, -dy, dz, -dx, -dy, dz, 0, -1, 0);
    }

    /**
     * Emits one face as four vertices in the given order, with the same colour, overlay, light and
     * normal on each and UVs covering the whole texture; the normal is transformed by the pose.
     */
    public static void quad(VertexConsumer consumer, PoseStack.Pose pose, int light, int overlay, float r, float g, float b, float a, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, float nx, float ny, float nz) {
        Matrix4f matrix4f = pose.pose();
        consumer.addVertex(matrix4f, x1, y1, z1).setColor(r, g, b, a).setUv(0, 1).setOverlay(overlay).setLight(light).setNormal(pose, nx, ny, nz);
        consumer.addVertex(matrix4f, x2, y2, z2).setColor(r, g, b, a).setUv(1, 1).setOverlay(overlay).setLight(light).setNormal(pose, nx, ny, nz);
        consumer.addVertex(matrix4f, x3, y3, z3).setColor(r, g, b, a).setUv(1, 0).setOverlay(overlay).setLight(light).setNormal(pose, nx, ny, nz);
        consumer.addVertex(matrix4f, x4, y4, z4).setColor(r, g, b, a).setUv(0, 0).setOverlay(overlay).setLight(light).setNormal(pose, nx, ny, nz);
    }
}
