/*
 * Draws a translucent build guide for the cooling tower multiblock around its controller, one
 * layer at a time. render asks findBuildLayer for the lowest of nine layers, starting at the
 * center's height, that breaks the layout. It then outlines only that layer's cells with
 * renderGhostBox, colouring empty slots by what belongs there and wrong blocks in red. Both
 * methods repeat the same radius, wall, port and open-ring rules, so a layout change must be made
 * in both. Nothing is drawn while the tower is valid or the hologram is off.
 */
package de.drarovel.overdrive.block.coolingtower;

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

public class CoolingTowerRenderer implements BlockEntityRenderer<CoolingTowerControllerEntity> {
    public CoolingTowerRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Returning true keeps the guide drawn when the controller itself is out of view, since the
     * outlined cells reach several blocks away from it.
     */
    @Override
    public boolean shouldRenderOffScreen(@NotNull CoolingTowerControllerEntity blockEntity) {
        return true;
    }

    /**
     * The box starts as the center block and grows by 4 sideways and 9 vertically on each side,
     * spanning x and z from -4 to +5 and y from -9 to +10 around center, which covers the 5x5
     * footprint of layers 0 to 8.
     */
    @Override
    public @NotNull AABB getRenderBoundingBox(@NotNull CoolingTowerControllerEntity blockEntity) {
        BlockPos center = CoolingTowerControllerEntity.getCenter(blockEntity.getBlockPos(), blockEntity.getBlockState());
        return new AABB(center).inflate(4, 9, 4);
    }

    @Override
    public void render(@NotNull CoolingTowerControllerEntity blockEntity, float partialTick, @NotNull PoseStack stack, @NotNull MultiBufferSource buffer, int pose, int bufferSource) {
        if (blockEntity.getLevel() == null) return;
        if (!blockEntity.isHologramEnabled() || blockEntity.isValid()) return;

        BlockPos pos = blockEntity.getBlockPos();
        BlockState state = blockEntity.getBlockState();
        BlockPos center = CoolingTowerControllerEntity.getCenter(pos, state);
        Direction forward = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        // Integer.MAX_VALUE means all nine layers match, so there is nothing left to guide.
        int y = this.findBuildLayer(blockEntity, pos);
        if (y == Integer.MAX_VALUE) return;

        // Layers 0 to 2 and 6 to 8 use radius 2, a 5x5 square; layers 3 to 5 narrow to radius 1, a
        // 3x3 square. For example y = 4 gives radius 1, so only x and z from -1 to 1 are visited.
        int radius = y == 0 || y == 8 ? 2 : y >= 3 && y <= 5 ? 1 : 2;
        // On layer 0 the cell two steps along the facing is skipped; facing north (step z = -1)
        // that is x = 0, z = -2, a cell on the radius-2 wall.
        int controllerSlotX = forward.getStepX() * 2;
        int controllerSlotZ = forward.getStepZ() * 2;

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                if (y == 0 && x == controllerSlotX && z == controllerSlotZ) continue;
                // A cell is wall when it lies on the outer ring of the current square; cells
                // inside the ring must stay air.
                boolean wall = Math.abs(x) == radius || Math.abs(z) == radius;
                BlockPos targetPos = new BlockPos(center.getX() + x, center.getY() + y, center.getZ() + z);
                BlockState targetState = blockEntity.getLevel().getBlockState(targetPos);
                float rx = targetPos.getX() - pos.getX();
                float ry = targetPos.getY() - pos.getY();
                float rz = targetPos.getZ() - pos.getZ();

                if (!wall) {
                    if (!targetState.isAir()) this.renderGhostBox(stack, buffer, rx, ry, rz, 1F, 0F, 0F, 0.45F);
                    continue;
                }

                // Port positions come from the controller entity's slot checks for this offset;
                // every other wall cell expects casing.
                boolean inputSlot = CoolingTowerControllerEntity.isInputSlot(x, y, z);
                boolean outputSlot = CoolingTowerControllerEntity.isOutputSlot(x, y, z);
                if (targetState.isAir()) {
                    // Empty wall cells get a faint hint: orange for an input port, purple for an
                    // output port, green for casing on the top and bottom layers, blue for casing
                    // elsewhere.
                    float r = 0.2F, g = 0.6F, b = 1F, a = 0.32F;
                    if (inputSlot) {
                        r = 1F; g = 0.55F; b = 0.1F;
                    } else if (outputSlot) {
                        r = 0.75F; g = 0.35F; b = 1F;
                    } else if (y == 0 || y == 8) {
                        r = 0F; g = 0.8F; b = 0.3F;
                    }
                    this.renderGhostBox(stack, buffer, rx, ry, rz, r, g, b, a);
                } else {
                    // A filled wall cell passes only if its block class matches the slot type;
                    // anything else, such as a port in a casing slot, is outlined red.
                    boolean correct = inputSlot
                            ? targetState.getBlock() instanceof CoolingTowerInputPortBlock
                            : outputSlot
                            ? targetState.getBlock() instanceof CoolingTowerOutputPortBlock
                            : targetState.getBlock() instanceof CoolingTowerCasingBlock;
                    if (!correct) this.renderGhostBox(stack, buffer, rx, ry, rz, 1F, 0F, 0F, 0.45F);
                }
            }
        }

        // On layers 3 to 5 the ring at distance 2 must be air for findBuildLayer; its empty cells
        // get a very faint green box, and occupied cells are not outlined here.
        if (y >= 3 && y <= 5) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    if (Math.abs(x) != 2 && Math.abs(z) != 2) continue;
                    BlockPos targetPos = new BlockPos(center.getX() + x, center.getY() + y, center.getZ() + z);
                    if (!blockEntity.getLevel().getBlockState(targetPos).isAir()) continue;
                    float rx = targetPos.getX() - pos.getX();
                    float ry = targetPos.getY() - pos.getY();
                    float rz = targetPos.getZ() - pos.getZ();
                    this.renderGhostBox(stack, buffer, rx, ry, rz, 0F, 1F, 0F, 0.2F);
                }
            }
        }
    }

    /**
     * Returns the lowest layer from 0 to 8 that fails, or Integer.MAX_VALUE when none does. A
     * layer fails if an interior cell is not air, a port slot lacks its port block, or another
     * wall cell is not casing; on layers 3 to 5 any block in the ring at distance 2 also fails it.
     * For example correct layers 0 to 2 and a stray block inside layer 3 give 3.
     */
    private int findBuildLayer(CoolingTowerControllerEntity blockEntity, BlockPos pos) {
        BlockState state = blockEntity.getBlockState();
        BlockPos center = CoolingTowerControllerEntity.getCenter(pos, state);
        Direction forward = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int controllerSlotX = forward.getStepX() * 2;
        int controllerSlotZ = forward.getStepZ() * 2;
        for (int y = 0; y < 9; y++) {
            boolean complete = true;
            int radius = y == 0 || y == 8 ? 2 : y >= 3 && y <= 5 ? 1 : 2;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    if (y == 0 && x == controllerSlotX && z == controllerSlotZ) continue;
                    boolean wall = Math.abs(x) == radius || Math.abs(z) == radius;
                    BlockPos targetPos = new BlockPos(center.getX() + x, center.getY() + y, center.getZ() + z);
                    BlockState targetState = blockEntity.getLevel().getBlockState(targetPos);
                    if (!wall) {
                        if (!targetState.isAir()) complete = false;
                    } else {
                        if (CoolingTowerControllerEntity.isInputSlot(x, y, z)) {
                            if (!(targetState.getBlock() instanceof CoolingTowerInputPortBlock)) complete = false;
                        } else if (CoolingTowerControllerEntity.isOutputSlot(x, y, z)) {
                            if (!(targetState.getBlock() instanceof CoolingTowerOutputPortBlock)) complete = false;
                        } else if (targetState.isAir() || !(targetState.getBlock() instanceof CoolingTowerCasingBlock)) {
                            complete = false;
                        }
                    }
                }
                // Stops scanning rows once the layer is known to fail.
                if (!complete) break;
            }
            if (!complete) {
                return y;
            }
            if (y >= 3 && y <= 5) {
                for (int x = -2; x <= 2; x++) {
                    for (int z = -2; z <= 2; z++) {
                        if (Math.abs(x) != 2 && Math.abs(z) != 2) continue;
                        BlockPos openPos = new BlockPos(center.getX() + x, center.getY() + y, center.getZ() + z);
                        if (blockEntity.getLevel().getBlockState(openPos).isAir()) continue;
                        complete = false;
                        break;
                    }
                    if (!complete) break;
                }
                if (!complete) {
                    return y;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Outlines the unit cube whose lowest corner is (x, y, z) with twelve thin filled bars, one
     * per edge, sized from e = 0.04.
     */
    private void renderGhostBox(PoseStack stack, MultiBufferSource buffer, float x, float y, float z, float red, float green, float blue, float alpha) {
        float e = 0.04F;
        VertexConsumer consumer = buffer.getBuffer(RenderType.debugFilledBox());

        // The first four bars are the bottom edges: two along x at z and z + 1, two along z at x
        // and x + 1.
        LevelRenderer.addChainedFilledBoxVertices(stack, consumer, x, y - e, z - e, x + 1F, y + e, z + e, red, green, blue, alpha);
        LevelRenderer.addChainedFilledBoxVertices(stack, consumer, x, y - e, z + 1F - e, x + 1F, y + e, z + 1F + e, red, green, blue, alpha);
        LevelRenderer.addChainedFilledBoxVertices(stack, consumer, x - e, y - e, z - e, x + e, y + e, z + 1F + e, red, green, blue, alpha);
        LevelRenderer.addChainedFilledBoxVertices(stack, consumer, x + 1F - e, y - e, z - e, x + 1F + e, y + e, z + 1F + e, red, green, blue, alpha);
        // These four repeat the bottom edges one block higher for the top face.
        LevelRenderer.addChainedFilledBoxVertices(stack, consumer, x, y + 1F - e, z - e, x + 1F, y + 1F + e, z + e, red, green, blue, alpha);
        LevelRenderer.addChainedFilledBoxVertices(stack, consumer, x, y + 1F - e, z + 1F - e, x + 1F, y + 1F + e, z + 1F + e, red, green, blue, alpha);
        LevelRenderer.addChainedFilledBoxVertices(stack, consumer, x - e, y + 1F - e, z - e, x + e, y + 1F + e, z + 1F + e, red, green, blue, alpha);
        LevelRenderer.addChainedFilledBoxVertices(stack, consumer, x + 1F - e, y + 1F - e, z - e, x + 1F + e, y + 1F + e, z + 1F + e, red, green, blue, alpha);
        // The last four are the vertical corner edges.
        LevelRenderer.addChainedFilledBoxVertices(stack, consumer, x - e, y - e, z, x + e, y + 1F + e, z + e, red, green, blue, alpha);
        LevelRenderer.addChainedFilledBoxVertices(stack, consumer, x + 1F - e, y - e, z, x + 1F + e, y + 1F + e, z + e, red, green, blue, alpha);
        LevelRenderer.addChainedFilledBoxVertices(stack, consumer, x - e, y - e, z + 1F, x + e, y + 1F + e, z + 1F + e, red, green, blue, alpha);
        LevelRenderer.addChainedFilledBoxVertices(stack, consumer, x + 1F - e, y - e, z + 1F, x + 1F + e, y + 1F + e, z + 1F + e, red, green, blue, alpha);
    }
}
