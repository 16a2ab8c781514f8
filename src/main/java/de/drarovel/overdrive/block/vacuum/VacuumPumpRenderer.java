/*
 * Draws a client-side hologram of the pump's 3x3x3 footprint while the hologram flag is on and the
 * structure is incomplete. It reproduces the position mapping of the block entity's structure scan
 * and draws one translucent green unit box per position, the pump's own cell included. Coordinates
 * are offsets from the pose stack, which sits at the pump block's corner.
 */
package de.drarovel.overdrive.block.vacuum;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jetbrains.annotations.NotNull;

public class VacuumPumpRenderer implements BlockEntityRenderer<VacuumPumpBlockEntity> {
    public VacuumPumpRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(@NotNull VacuumPumpBlockEntity blockEntity, float partialTick,
                       @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {
        if (blockEntity.getLevel() == null) return;

        // Once the structure is complete the hologram disappears, even with the flag still on.
        if (blockEntity.isHologramEnabled() && !blockEntity.isValidStructure()) {
            BlockState state = blockEntity.getBlockState();
            Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);

            Direction back = facing.getOpposite();
            VertexConsumer consumer = buffer.getBuffer(RenderType.debugFilledBox());

            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = 0; dz <= 2; dz++) {
                        // Same mapping as the structure scan: north and south backs move along z,
                        // and east or west backs put depth on x and dx on z.
                        double x = dx, y = dy, z = dz;
                        if (back == Direction.NORTH) {
                            z = -dz;
                        } else if (back == Direction.SOUTH) {
                            z = dz;
                        } else if (back == Direction.WEST) {
                            x = -dz;
                            z = dx;
                        } else if (back == Direction.EAST) {
                            x = dz;
                            z = dx;
                        }

                        float minX = (float) (x);
                        float minY = (float) (y);
                        float minZ = (float) (z);
                        float maxX = (float) (x + 1);
                        float maxY = (float) (y + 1);
                        float maxZ = (float) (z + 1);

                        // Translucent green tint marking the required structure positions
                        float r = 0.0f, g = 0.8f, b = 0.3f, a = 0.2f;

                        LevelRenderer.addChainedFilledBoxVertices(poseStack, consumer, minX, minY, minZ, maxX, maxY, maxZ, r, g, b, a);
                    }
                }
            }
        }
    }
}
