package de.drarovel.overdrive.block.antimatter;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import de.drarovel.overdrive.antimatter.Antimatter;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * Renders the antimatter held in a pipe as a glowing core with beams toward each open side.
 * The girth of core and beams scales with
 * {@link AntimatterPipeBlockEntity#getNetworkFillLevel()}.
 */
public class AntimatterPipeRenderer implements BlockEntityRenderer<AntimatterPipeBlockEntity> {

    /** Radius of the full core at 100 % fill (blocks). 0.125 = a 0.25x0.25x0.25 column. */
    private static final float MAX_CORE_RADIUS = 0.125F;

    private static final float BEAM_MIN = 0.375F;
    private static final float BEAM_MAX = 0.625F;

    public AntimatterPipeRenderer(BlockEntityRendererProvider.Context context) {
        // Context currently unused
    }

    @Override
    public void render(@NotNull AntimatterPipeBlockEntity pipe, float partialTick, @NotNull PoseStack poseStack,
                       @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // renderFlow reads the level's game time for the pulse, so a block entity without a level
        // must stop here.
        if (pipe.getLevel() == null) return;

        BlockState state = pipe.getBlockState();

        renderFlow(pipe, state, poseStack, buffer, packedLight);
    }

    /**
     * Renders a glowing antimatter beam up to each open neighbor face, plus a central core whose
     * girth scales with {@link AntimatterPipeBlockEntity#getNetworkFillLevel()}.
     */
    private void renderFlow(AntimatterPipeBlockEntity pipe, BlockState state, PoseStack poseStack,
                            MultiBufferSource buffer, int packedLight) {
        Antimatter type = pipe.getLocalType();
        int amount = pipe.getLocalAmount();
        // Only the pipe's local contents decide whether anything is drawn; a filled network alone
        // draws nothing here.
        if (type == null || amount <= 0) return;

        // Clamped to 0..1, so the core radius never exceeds MAX_CORE_RADIUS even if the fill level
        // is out of range.
        float fill = Math.max(0.0F, Math.min(1.0F, pipe.getNetworkFillLevel()));
        float core = MAX_CORE_RADIUS * fill;
        // Skips near-invisible boxes: 0.0005 / 0.125 means any fill below 0.4 % draws nothing.
        if (core <= 0.0005F) return;

        // The box spans 0.5 ± core, e.g. fill 0.5 gives core 0.0625 and a span of 0.4375 to
        // 0.5625.
        float cMin = 0.5F - core;
        float cMax = 0.5F + core;

        // Pulse swings between 0.5 and 1.0. Adding the position's hash shifts the phase per block,
        // so neighbors don't throb in step. At 0.15 rad per tick one cycle is about 42 ticks.
        float pulse = 0.75F + 0.25F * (float) Math.sin((pipe.getLevel().getGameTime() + (double) pipe.getBlockPos().hashCode()) * 0.15D);
        // Alpha runs from 0.3, at low fill and lowest pulse, up to 1.0, at full fill and peak
        // pulse.
        float alpha = (0.6F + 0.4F * fill) * pulse;

        float r = type.red();
        float g = type.green();
        float b = type.blue();

        // The filled-box render type takes plain colored vertices with no texture, which is what
        // addBox emits.
        VertexConsumer consumer = buffer.getBuffer(RenderType.debugFilledBox());

        Set<Direction> open = openSides(state);

        // A full-length beam where the opposite side is open too, otherwise a stub from the
        // center to the open face.
        for (Direction dir : Direction.values()) {
            if (!open.contains(dir)) continue;
            Direction opposite = dir.getOpposite();
            boolean straightRun = open.contains(opposite);
            if (straightRun) {
                if (dir.getAxis() == Direction.Axis.X) {
                    addBox(consumer, poseStack, 0.0F, cMin, cMin, 1.0F, cMax, cMax, r, g, b, alpha);
                } else if (dir.getAxis() == Direction.Axis.Y) {
                    addBox(consumer, poseStack, cMin, 0.0F, cMin, cMax, 1.0F, cMax, r, g, b, alpha);
                } else {
                    addBox(consumer, poseStack, cMin, cMin, 0.0F, cMax, cMax, 1.0F, r, g, b, alpha);
                }
                continue;
            }

            // Single-face stub from the center to the face.
            switch (dir) {
                case WEST -> addBox(consumer, poseStack, 0.0F, cMin, cMin, 0.5F, cMax, cMax, r, g, b, alpha);
                case EAST -> addBox(consumer, poseStack, 0.5F, cMin, cMin, 1.0F, cMax, cMax, r, g, b, alpha);
                case DOWN -> addBox(consumer, poseStack, cMin, 0.0F, cMin, cMax, 0.5F, cMax, r, g, b, alpha);
                case UP -> addBox(consumer, poseStack, cMin, 0.5F, cMin, cMax, 1.0F, cMax, r, g, b, alpha);
                case NORTH -> addBox(consumer, poseStack, cMin, cMin, 0.0F, cMax, cMax, 0.5F, r, g, b, alpha);
                case SOUTH -> addBox(consumer, poseStack, cMin, cMin, 0.5F, cMax, cMax, 1.0F, r, g, b, alpha);
            }
        }

        // Core on top (its center girth is the fill indicator)
        addBox(consumer, poseStack, cMin, cMin, cMin, cMax, cMax, cMax, r, g, b, alpha * 0.8F);
    }

    /** Draws an axis-aligned box using the vanilla level-debug vertex helper. */
    private static void addBox(VertexConsumer consumer, PoseStack poseStack, float x1, float y1, float z1,
                               float x2, float y2, float z2, float r, float g, float b, float a) {
        // Coordinates are block-local 0..1; the pose stack is already at the block origin when
        // render is called.
        LevelRenderer.addChainedFilledBoxVertices(poseStack, consumer, x1, y1, z1, x2, y2, z2, r, g, b, a);
    }

    /**
     * OPEN, PULL and PUSH count as open; NONE and DISABLED act as walls and get no beam.
     * CONNECTIONS must hold a property for every direction, or getValue throws.
     */
    private static Set<Direction> openSides(BlockState state) {
        Set<Direction> open = EnumSet.noneOf(Direction.class);
        for (Direction dir : Direction.values()) {
            PipeConnection c = state.getValue(AntimatterPipeBlock.CONNECTIONS.get(dir));
            if (c == PipeConnection.OPEN || c == PipeConnection.PULL || c == PipeConnection.PUSH) {
                open.add(dir);
            }
        }
        return open;
    }
}
