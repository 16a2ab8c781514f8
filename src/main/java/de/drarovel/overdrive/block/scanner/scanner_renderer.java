/*
 * Draws the scanner's 3×3×3 target area, placed three blocks in front of the scanner along its
 * facing and one block up. When idle it shows a glowing wireframe, green if a recipe is matched
 * and orange otherwise. While animating with a matched recipe, it draws each snapshot cell's block
 * flying toward the cube centre and shrinking. All coordinates are relative to the scanner's block
 * origin, which is the space in which the pose is handed to block entity renderers.
 */
package de.drarovel.overdrive.block.scanner;

import com.mojang.blaze3d.vertex.PoseStack;

import de.drarovel.overdrive.block.scanner.recipe.scanner_recipe;
import de.drarovel.overdrive.block.scanner.recipe.scanner_recipe_manager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

public class scanner_renderer implements BlockEntityRenderer<scanner_blockentity> {
    public scanner_renderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public boolean shouldRenderOffScreen(@NotNull scanner_blockentity scanner) {
        return false;
    }

    @Override
    public @NotNull AABB getRenderBoundingBox(@NotNull scanner_blockentity scanner) {
        BlockPos pos = scanner.getBlockPos();

        // A six-block margin around the scanner block covers the cube, whose far faces reach four
        // blocks forward.
        return new AABB(pos).inflate(6);
    }

    @Override
    public void render(@NotNull scanner_blockentity scanner,
                       float partialTick,
                       @NotNull PoseStack pose,
                       @NotNull MultiBufferSource buffer,
                       int packedLight,
                       int packedOverlay) {
        if (scanner.getLevel() == null) return;

        // The cube's position always follows the block's own facing. Only the cell layout in the
        // animation uses the matched facing, and it falls back to the block facing when there is
        // no match.
        Direction facing = scanner.getBlockState().getValue(BlockStateProperties.FACING);
        Direction rotationFacing = scanner.getMatchedFacing() != null ? scanner.getMatchedFacing() : facing;
        Vec3i forward = facing.getNormal();

        // Cube origin example: facing north has normal (0,0,-1), so the cube is at (0,1,-3) and
        // renderBox spans x −1..2, y 0..3, z −4..−1.
        int cubeX = forward.getX() * 3;
        int cubeY = forward.getY() * 3 + 1;
        int cubeZ = forward.getZ() * 3;

        // Animation needs a matched recipe id; an animating scanner without one falls through to
        // the box.
        if (scanner.isAnimating() && scanner.getMatchedRecipeId() != null) {
            scanner_recipe recipe = scanner_recipe_manager.getRecipe(scanner.getLevel(), scanner.getMatchedRecipeId());
            // If the id does not resolve to a recipe, nothing at all is drawn this frame, not even
            // the box.
            if (recipe == null) return;

            renderAnimation(pose, buffer, scanner, recipe, cubeX, cubeY, cubeZ, rotationFacing, forward, partialTick, packedLight, packedOverlay);
        } else {
            boolean matched = scanner.getMatchedRecipeId() != null;

            renderBox(pose, buffer, cubeX, cubeY, cubeZ, matched);
        }
    }

    private void renderBox(PoseStack pose, MultiBufferSource buffer, int cubeX, int cubeY, int cubeZ, boolean matched) {
        // The box spans from one block below the cube origin to two above on each axis, 3 blocks
        // wide, enclosing the 3×3×3 area.
        float x0 = cubeX - 1, y0 = cubeY - 1, z0 = cubeZ - 1;
        float x1 = cubeX + 2, y1 = cubeY + 2, z1 = cubeZ + 2;
        float r = matched ? 0.15f : 1.0f;
        float g = matched ? 1.0f : 0.45f;
        float b = matched ? 0.15f : 0.0f;
        float a = matched ? 0.30f : 0.25f;
        // Half-thickness of each edge bar, so every bar is 0.16 blocks thick.
        float t = 0.08f;

        // Draws four bottom edges, then four top edges, then four vertical pillars, for 12 in
        // total.
        edgeX(buffer, pose, x0, y0, z0, x1, t, r, g, b, a);
        edgeX(buffer, pose, x0, y0, z1, x1, t, r, g, b, a);
        edgeZ(buffer, pose, x0, y0, z0, z1, t, r, g, b, a);
        edgeZ(buffer, pose, x1, y0, z0, z1, t, r, g, b, a);
        edgeX(buffer, pose, x0, y1, z0, x1, t, r, g, b, a);
        edgeX(buffer, pose, x0, y1, z1, x1, t, r, g, b, a);
        edgeZ(buffer, pose, x0, y1, z0, z1, t, r, g, b, a);
        edgeZ(buffer, pose, x1, y1, z0, z1, t, r, g, b, a);
        edgeY(buffer, pose, x0, y0, z0, y1, t, r, g, b, a);
        edgeY(buffer, pose, x1, y0, z0, y1, t, r, g, b, a);
        edgeY(buffer, pose, x1, y0, z1, y1, t, r, g, b, a);
        edgeY(buffer, pose, x0, y0, z1, y1, t, r, g, b, a);
    }

    private void edgeX(MultiBufferSource buf, PoseStack pose,
                       float x1, float y, float z, float x2, float t,
                       float r, float g, float b, float a) {
        LevelRenderer.addChainedFilledBoxVertices(pose, buf.getBuffer(RenderType.debugFilledBox()),
                Math.min(x1, x2), y - t, z - t,
                Math.max(x1, x2), y + t, z + t,
                r, g, b, a);
    }

    private void edgeY(MultiBufferSource buf, PoseStack pose,
                       float x, float y1, float z, float y2, float t,
                       float r, float g, float b, float a) {
        LevelRenderer.addChainedFilledBoxVertices(pose, buf.getBuffer(RenderType.debugFilledBox()),
                x - t, Math.min(y1, y2), z - t,
                x + t, Math.max(y1, y2), z + t,
                r, g, b, a);
    }

    private void edgeZ(MultiBufferSource buf, PoseStack pose,
                       float x, float y, float z1, float z2, float t,
                       float r, float g, float b, float a) {
        LevelRenderer.addChainedFilledBoxVertices(pose, buf.getBuffer(RenderType.debugFilledBox()),
                x - t, y - t, Math.min(z1, z2),
                x + t, y + t, Math.max(z1, z2),
                r, g, b, a);
    }

    private void renderAnimation(PoseStack pose, MultiBufferSource buffer, scanner_blockentity scanner, scanner_recipe recipe,
                                 int cubeX, int cubeY, int cubeZ, Direction rotationFacing, Vec3i forward,
                                 float partialTick, int packedLight, int packedOverlay) {

        if (scanner.getLevel() == null) return;

        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();

        // Animation relevant data
        int light = 0x00F000F0;
        float animProgress = scanner.getAnimationProgress(partialTick);
        float prepPhase = 0.8f;
        // Dividing by prepPhase makes the movement finish at 80% of the animation; progress past
        // that clamps to 1, so cells hold their final pose for the rest.
        float movementProgress = Math.min(1F, animProgress / prepPhase);

        // Smoothstep 3m²−2m³ eases the movement in and out; m=0.5 stays 0.5, and m=0.25 becomes
        // 0.15625.
        movementProgress = movementProgress * movementProgress * (3f - 2f * movementProgress); // smoothstep

        BlockPos scannerPos = scanner.getBlockPos();
        boolean mirrored = scanner.isMatchedMirrored();

        // Centre of the cube's origin block, the point every cell converges on.
        double spawnX = cubeX + 0.5;
        double spawnY = cubeY + 0.5;
        double spawnZ = cubeZ + 0.5;

        float startFactor = 2f / 12f;
        // Runs from 1 down to 2/12. For example, eased progress 0.5 gives 1 − 0.5 × (10/12) ≈
        // 0.583.
        float animFactor = 1f - movementProgress * (1f - startFactor);

        for (CompoundTag entry : scanner.getAnimationSnapshot()) {
            int layer = entry.getInt("Layer");
            int row = entry.getInt("Row");
            int col = entry.getInt("Col");

            // The snapshot stores grid indices rather than positions; the recipe maps them to a
            // world position using the same mirror flag and rotation facing as the match.
            BlockPos worldPos = recipe.getCellPos(scannerPos, scanner.getBlockState(), layer, row, col, mirrored, rotationFacing);

            ResourceLocation blockKeyLoc = ResourceLocation.parse(entry.getString("BlockId"));

            // An id not in the block registry makes orElseThrow throw; only the default state is
            // drawn, not the scanned state.
            BlockState bs = BuiltInRegistries.BLOCK.getOptional(blockKeyLoc).orElseThrow().defaultBlockState();

            // Offset of the cell from the cube center, relative to the scanner
            double renderX0 = worldPos.getX() - scannerPos.getX() + 0.5 - spawnX;
            double renderY0 = worldPos.getY() - scannerPos.getY() + 0.5 - spawnY;
            double renderZ0 = worldPos.getZ() - scannerPos.getZ() + 0.5 - spawnZ;

            // Scales the cell's offset from the convergence point, so at animFactor 1 each block
            // sits in its real cell and at 2/12 it sits near the cube centre.
            double rx0 = spawnX + renderX0 * animFactor;
            double ry0 = spawnY + renderY0 * animFactor;
            double rz0 = spawnZ + renderZ0 * animFactor;

            pose.pushPose();
            // Translating to the block corner and then around its centre scales the block about
            // its own middle, so shrinking keeps it centred on the interpolated point.
            pose.translate(rx0 - 0.5, ry0 - 0.5, rz0 - 0.5);
            pose.translate(0.5, 0.5, 0.5);
            pose.scale(animFactor, animFactor, animFactor);
            pose.translate(-0.5, -0.5, -0.5);

            // Uses the fixed full-bright packed light in place of the packedLight passed to
            // render.
            dispatcher.renderSingleBlock(bs, pose, buffer, light, OverlayTexture.NO_OVERLAY);

            pose.popPose();
        }
    }
}
