package de.drarovel.overdrive.integration.jei;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.drarovel.overdrive.block.scanner.recipe.scanner_block_matcher;
import de.drarovel.overdrive.block.scanner.recipe.scanner_recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Draws blocks on JEI pages in one fixed isometric view and answers which block lies under the
 * mouse with the same projection.
 *
 * <p>Local coordinates put the horizontal centre of the block at (0, 0, 0) on the vertical axis:
 * a block at (x, y, z) fills x-0.5..x+0.5, y..y+1 and z-0.5..z+0.5. A local point is turned
 * {@value #YAW} degrees around Y, then {@value #PITCH} degrees around X, and scaled by
 * {@code scale} pixels per block around the given screen centre, with Y pointing up.
 */
public final class jei_block_render_helper {

    private static final float YAW = 45.0F;
    private static final float PITCH = 30.0F;
    /** Lifts the blocks above the page background. */
    private static final float Z_OFFSET = 100.0F;
    private static final int FULL_BRIGHT = 0xF000F0;

    private static final float SIN_YAW = (float) Math.sin(Math.toRadians(YAW));
    private static final float COS_YAW = (float) Math.cos(Math.toRadians(YAW));
    private static final float SIN_PITCH = (float) Math.sin(Math.toRadians(PITCH));
    private static final float COS_PITCH = (float) Math.cos(Math.toRadians(PITCH));

    private jei_block_render_helper() {
    }

    /** One block to draw, at a position in local block coordinates. */
    public record RenderBlock(BlockState state, float x, float y, float z) {
    }

    /** One scanner cell: its local position and what it shows. */
    private record Cell(float x, float y, float z, BlockState state, List<ItemStack> stacks) {
    }

    public static void renderBlocks(GuiGraphics g, List<RenderBlock> blocks, float centerX, float centerY, float scale) {
        PoseStack pose = g.pose();
        MultiBufferSource buffers = g.bufferSource();
        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        pose.pushPose();
        applyView(pose, centerX, centerY, scale);
        for (RenderBlock block : blocks) {
            if (block.state().isAir()) continue;
            pose.pushPose();
            pose.translate(block.x() - 0.5F, block.y(), block.z() - 0.5F);
            dispatcher.renderSingleBlock(block.state(), pose, buffers, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            pose.popPose();
        }
        pose.popPose();
        g.flush();
    }

    /**
     * Screen position {x, y} of the local point (0, localY, 0). For example localY 0.5 at scale 24
     * lies 0.5 * 24 * cos(30°) ≈ 10.4 pixels above the centre.
     */
    public static float[] projectVertical(float localY, float centerX, float centerY, float scale) {
        float[] p = project(0.0F, localY, 0.0F, centerX, centerY, scale);
        return new float[]{p[0], p[1]};
    }

    /**
     * viewIndex 0 draws every layer stacked; 1..layerCount draws that layer alone. Cells whose
     * matcher shows no block are drawn as their item instead.
     */
    public static void renderStructure(GuiGraphics g, scanner_recipe recipe, int viewIndex, float centerX, float centerY, float scale) {
        List<Cell> cells = cells(recipe, viewIndex);
        List<RenderBlock> blocks = new ArrayList<>();
        for (Cell cell : cells) {
            if (!cell.state().isAir()) {
                blocks.add(new RenderBlock(cell.state(), cell.x(), cell.y(), cell.z()));
            }
        }
        renderBlocks(g, blocks, centerX, centerY, scale);
        for (Cell cell : cells) {
            if (cell.state().isAir() && !cell.stacks().isEmpty()) {
                float[] p = project(cell.x(), cell.y() + 0.5F, cell.z(), centerX, centerY, scale);
                // Items are 16 pixels; this centres one on the cell.
                g.renderItem(cell.stacks().getFirst(), Math.round(p[0]) - 8, Math.round(p[1]) - 8);
            }
        }
    }

    /**
     * The stack of the front-most cell whose projected centre lies within 0.4 blocks of the mouse
     * (the radius CryoDistillerWidget uses), or null.
     */
    public static @Nullable ItemStack getHoveredBlock(scanner_recipe recipe, int viewIndex, float centerX, float centerY, float scale, double mouseX, double mouseY) {
        float radius = 0.4F * scale;
        Cell best = null;
        float bestDepth = Float.NEGATIVE_INFINITY;
        for (Cell cell : cells(recipe, viewIndex)) {
            if (cell.stacks().isEmpty()) continue;
            float[] p = project(cell.x(), cell.y() + 0.5F, cell.z(), centerX, centerY, scale);
            double dx = mouseX - p[0];
            double dy = mouseY - p[1];
            if (dx * dx + dy * dy < radius * radius && p[2] > bestDepth) {
                best = cell;
                bestDepth = p[2];
            }
        }
        return best == null ? null : best.stacks().getFirst().copy();
    }

    /**
     * Active cells of the chosen view, centred on the origin: col runs along X, row along Z and
     * layer 0 is the bottom.
     */
    private static List<Cell> cells(scanner_recipe recipe, int viewIndex) {
        List<Cell> cells = new ArrayList<>();
        int layers = recipe.layerCount();
        int first = viewIndex == 0 ? 0 : viewIndex - 1;
        int last = viewIndex == 0 ? layers - 1 : viewIndex - 1;
        for (int layer = first; layer <= last && layer < layers; layer++) {
            // All layers stack around y 0; a single layer sits at y -0.5 so it is centred too.
            float y = viewIndex == 0 ? layer - layers / 2.0F : -0.5F;
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    if (!recipe.isActiveCell(layer, row, col)) continue;
                    scanner_block_matcher matcher = recipe.getMatcher(layer, row, col);
                    cells.add(new Cell(col - 1, y, row - 1, matcher.displayState(), matcher.displayStacks()));
                }
            }
        }
        return cells;
    }

    /** Same transform as project, as pose operations. */
    private static void applyView(PoseStack pose, float centerX, float centerY, float scale) {
        pose.translate(centerX, centerY, Z_OFFSET);
        // The negative Y scale turns GUI coordinates (Y down) into block coordinates (Y up).
        pose.scale(scale, -scale, scale);
        pose.mulPose(Axis.XP.rotationDegrees(PITCH));
        pose.mulPose(Axis.YP.rotationDegrees(YAW));
    }

    /** {screenX, screenY, depth} of a local point; a larger depth is nearer the viewer. */
    private static float[] project(float x, float y, float z, float centerX, float centerY, float scale) {
        float x1 = x * COS_YAW + z * SIN_YAW;
        float z1 = -x * SIN_YAW + z * COS_YAW;
        float y2 = y * COS_PITCH - z1 * SIN_PITCH;
        float z2 = y * SIN_PITCH + z1 * COS_PITCH;
        return new float[]{centerX + x1 * scale, centerY - y2 * scale, z2};
    }
}
