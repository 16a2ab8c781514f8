/*
 * Draws a client-side build guide for the multiblock around an AnnihilationControllerEntity.
 * render first asks findBuildLayer for the first layer that fails the structure check, then walks
 * that one layer and draws a wireframe box at each position that is empty or holds the wrong
 * block. Both methods classify a position the same way. Within Chebyshev distance 2 of the center
 * it is core and is checked by isValidCore. Otherwise the controller entity's isTorusWall and
 * isTorusHollow decide: walls are checked by isValidWall and hollows must be air. Boxes are placed
 * relative to the controller.
 */
package de.drarovel.overdrive.block.annihilation;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

/**
 * Live blueprint renderer for the Annihilation structure.
 *
 * <p>Shows the lowest still-incomplete layer (bottom to top) of the whole torus,
 * including the central core:
 * <ul>
 *   <li>Core shell (Chebyshev == 2): missing -> CYAN box, wrong block -> RED KILL ZONE box</li>
 *   <li>Core interior (Chebyshev <= 1): missing -> ORANGE box, wrong block -> RED KILL ZONE box</li>
 *   <li>Torus wall: missing -> PURPLE box, wrong -> RED KILL ZONE box</li>
 *   <li>Torus hollow: occupied (not air) -> RED KILL ZONE box</li>
 * </ul>
 *
 * <p>Renders off screen with a bounding box inflated by 30 blocks so the blueprint
 * stays visible around the structure.
 */
public class AnnihilationRenderer implements BlockEntityRenderer<AnnihilationControllerEntity> {

    /**
     * Takes nothing from the context; the renderer keeps no state, so each frame is worked out
     * again from the world.
     */
    public AnnihilationRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public boolean shouldRenderOffScreen(@NotNull AnnihilationControllerEntity be) {
        // Keeps drawing when the controller block itself is out of view, since the guide reaches
        // up to 12 blocks from the center.
        return true;
    }

    @NotNull
    @Override
    public AABB getRenderBoundingBox(@NotNull AnnihilationControllerEntity be) {
        // A unit box at the controller grown by 30 on every side, 61 blocks across, which covers
        // the whole 25-block scan area around the center.
        return new AABB(be.getBlockPos()).inflate(30);
    }

    // Valid wall blocks for the torus (casings, ports; controller at ctrl)
    private boolean isValidWall(Block b, BlockPos pos, BlockPos ctrlPos) {
        // The controller block counts as wall only at the controller's own position; a controller
        // block anywhere else is treated as a wrong block and shown red.
        if (pos.equals(ctrlPos) && b instanceof AnnihilationControllerBlock) return true;
        return b instanceof AnnihilationHeavyCasingBlock
                || b instanceof CellDockingPortBlock
                || b instanceof AnnihilationVacuumPortBlock
                || b instanceof CoolantInputPortBlock
                || b instanceof SteamOutputPortBlock
                || b instanceof EnergyOutputPortBlock;
    }

    // Valid core block for the given Chebyshev position (5x5x5, shell = Chebyshev == 2)
    private boolean isValidCore(Block b, int dx, int dy, int dz) {
        // Offsets are absolute, so a position is shell when any axis reaches 2; it is only called
        // for core positions, where each offset is at most 2. Example: (0, 2, 1) is shell and
        // needs glass, while (1, 1, 0) is interior and needs a reactor core block.
        boolean isShell = (dx == 2) || (dy == 2) || (dz == 2);
        return isShell
                ? b instanceof CoreContainmentGlassBlock
                : b instanceof ReactorCoreBlock;
    }

    @Override
    public void render(@NotNull AnnihilationControllerEntity be, float partialTick,
                       @NotNull PoseStack pose, @NotNull MultiBufferSource buffer,
                       int light, int overlay) {
        Level level = be.getLevel();
        if (level == null) return;
        // Nothing is scanned or drawn while the hologram is switched off.
        if (!be.isHologramEnabled()) return;

        BlockState state = be.getBlockState();
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        BlockPos ctrl = be.getBlockPos();
        // The structure center is derived from the controller position and its block state.
        BlockPos center = AnnihilationControllerEntity.getCenter(ctrl, state);
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        // Half-width of the scanned square, giving 25 by 25 positions per layer; it must equal
        // OUTER in findBuildLayer so the drawn layer covers the same area that was checked.
        int OUTER = 12;

        // Each frame rescans the structure from the bottom up, up to 25 layers of 625 positions,
        // before drawing anything.
        int buildY = findBuildLayer(be, cx, cy, cz, ctrl);
        if (buildY == Integer.MAX_VALUE) return; // structure complete

        // Render all positions of the build layer (core + the ring)
        for (int x = cx - OUTER; x <= cx + OUTER; x++) {
            for (int z = cz - OUTER; z <= cz + OUTER; z++) {
                int dx = Math.abs(x - cx);
                int dz = Math.abs(z - cz);
                // dy is the same for the whole layer. Example: buildY = cy - 2 gives dy = 2, so
                // every core position on that layer is shell and shows cyan, including the one
                // straight below the center.
                int dy = Math.abs(buildY - cy);
                boolean inCore = (dx <= 2 && dy <= 2 && dz <= 2);

                BlockPos check = new BlockPos(x, buildY, z);
                BlockState existing = level.getBlockState(check);
                Block b = existing.getBlock();

                if (inCore) {
                    if (existing.isAir()) {
                        boolean isShell = (dx == 2 || dy == 2 || dz == 2);
                        float r, g, bl;
                        if (isShell) {
                            r = 0.2f; g = 0.9f; bl = 0.9f; // CYAN: place CoreContainmentGlass
                        } else {
                            r = 1.0f; g = 0.6f; bl = 0.2f; // ORANGE: place ReactorCore
                        }
                        // Coordinates are offsets from the controller because the pose stack
                        // handed to a block entity renderer starts at that block's origin.
                        renderGhostBox(pose, buffer,
                                (float) (x - ctrl.getX()),
                                (float) (buildY - ctrl.getY()),
                                (float) (z - ctrl.getZ()),
                                r, g, bl, 0.35f);
                    } else if (!isValidCore(b, dx, dy, dz)) {
                        // Wrong blocks are red and a little more opaque (0.45 against 0.35) than
                        // the placement hints.
                        renderGhostBox(pose, buffer,
                                (float) (x - ctrl.getX()),
                                (float) (buildY - ctrl.getY()),
                                (float) (z - ctrl.getZ()),
                                1.0f, 0.0f, 0.0f, 0.45f);
                    }
                } else {
                    // Wall is tested before hollow; a position that is neither is not drawn at
                    // all.
                    boolean isWall = AnnihilationControllerEntity.isTorusWall(dx, dy, dz);
                    boolean isHollow = AnnihilationControllerEntity.isTorusHollow(dx, dy, dz);

                    if (isWall) {
                        if (existing.isAir()) {
                            renderGhostBox(pose, buffer,
                                    (float) (x - ctrl.getX()),
                                    (float) (buildY - ctrl.getY()),
                                    (float) (z - ctrl.getZ()),
                                    0.6f, 0.2f, 1.0f, 0.35f);
                        } else if (!isValidWall(b, check, ctrl)) {
                            renderGhostBox(pose, buffer,
                                    (float) (x - ctrl.getX()),
                                    (float) (buildY - ctrl.getY()),
                                    (float) (z - ctrl.getZ()),
                                    1.0f, 0.0f, 0.0f, 0.45f);
                        }
                    } else if (isHollow) {
                        if (!existing.isAir()) {
                            renderGhostBox(pose, buffer,
                                    (float) (x - ctrl.getX()),
                                    (float) (buildY - ctrl.getY()),
                                    (float) (z - ctrl.getZ()),
                                    1.0f, 0.0f, 0.0f, 0.45f);
                        }
                    }
                }
            }
        }
    }



    /**
     * Returns the Y of the lowest layer, from cy - 12 upward, that has an empty or wrong core or
     * wall position or a non-air hollow position. It returns Integer.MAX_VALUE when all 25 layers
     * pass. It applies exactly the rules render draws, so the returned layer always yields at
     * least one box.
     */
    private int findBuildLayer(AnnihilationControllerEntity be, int cx, int cy, int cz, BlockPos ctrl) {
        int OUTER = 12;

        for (int y = cy - OUTER; y <= cy + OUTER; y++) {
            boolean layerComplete = true;

            for (int x = cx - OUTER; x <= cx + OUTER; x++) {
                for (int z = cz - OUTER; z <= cz + OUTER; z++) {
                    int dx = Math.abs(x - cx);
                    int dy = Math.abs(y - cy);
                    int dz = Math.abs(z - cz);
                    boolean inCore = (dx <= 2 && dy <= 2 && dz <= 2);

                    BlockPos p = new BlockPos(x, y, z);
                    // Reads the level straight from the entity; render has already returned when
                    // the level is null.
                    BlockState st = be.getLevel().getBlockState(p);
                    Block b = st.getBlock();

                    if (inCore) {
                        if (st.isAir() || !isValidCore(b, dx, dy, dz)) {
                            layerComplete = false;
                        }
                    } else {
                        boolean isWall = AnnihilationControllerEntity.isTorusWall(dx, dy, dz);
                        boolean isHollow = AnnihilationControllerEntity.isTorusHollow(dx, dy, dz);

                        if (isWall) {
                            if (st.isAir() || !isValidWall(b, p, ctrl)) {
                                layerComplete = false;
                            }
                        } else if (isHollow) {
                            if (!st.isAir()) {
                                layerComplete = false;
                            }
                        }

                        // Leaves only the z loop; the x loop carries on, but layerComplete stays
                        // false, so the layer is still reported.
                        if (!layerComplete) break;
                    }
                }
            }

            // Layers are tested bottom to top, so the first failing one is returned even when
            // higher layers also fail.
            if (!layerComplete) {
                return y;
            }
        }
        return Integer.MAX_VALUE;
    }

    // Renders a wireframe ghost box (12 edges as thin boxes)
    private void renderGhostBox(PoseStack pose, MultiBufferSource buffer,
                                float x, float y, float z,
                                float r, float g, float b, float a) {
        // Half the bar thickness: each edge becomes a bar 0.08 thick centered on the cube's edge
        // line.
        float t = 0.04f;
        // Filled debug boxes; twelve thin bars form the visible frame of the unit cube whose
        // corner is (x, y, z).
        VertexConsumer c = buffer.getBuffer(RenderType.debugFilledBox());
        // Four bottom edges (constant y)
        LevelRenderer.addChainedFilledBoxVertices(pose, c, x, y-t, z-t, x+1, y+t, z+t, r, g, b, a);
        LevelRenderer.addChainedFilledBoxVertices(pose, c, x, y-t, z+1-t, x+1, y+t, z+1+t, r, g, b, a);
        LevelRenderer.addChainedFilledBoxVertices(pose, c, x-t, y-t, z-t, x+t, y+t, z+1+t, r, g, b, a);
        LevelRenderer.addChainedFilledBoxVertices(pose, c, x+1-t, y-t, z-t, x+1+t, y+t, z+1+t, r, g, b, a);
        // Four top edges
        LevelRenderer.addChainedFilledBoxVertices(pose, c, x, y+1-t, z-t, x+1, y+1+t, z+t, r, g, b, a);
        LevelRenderer.addChainedFilledBoxVertices(pose, c, x, y+1-t, z+1-t, x+1, y+1+t, z+1+t, r, g, b, a);
        LevelRenderer.addChainedFilledBoxVertices(pose, c, x-t, y+1-t, z-t, x+t, y+1+t, z+1+t, r, g, b, a);
        LevelRenderer.addChainedFilledBoxVertices(pose, c, x+1-t, y+1-t, z-t, x+1+t, y+1+t, z+1+t, r, g, b, a);
        // Four vertical edges
        LevelRenderer.addChainedFilledBoxVertices(pose, c, x-t, y-t, z, x+t, y+1+t, z+t, r, g, b, a);
        LevelRenderer.addChainedFilledBoxVertices(pose, c, x+1-t, y-t, z, x+1+t, y+1+t, z+t, r, g, b, a);
        LevelRenderer.addChainedFilledBoxVertices(pose, c, x-t, y-t, z+1, x+t, y+1+t, z+1+t, r, g, b, a);
        LevelRenderer.addChainedFilledBoxVertices(pose, c, x+1-t, y-t, z+1, x+1+t, y+1+t, z+1+t, r, g, b, a);
    }
}
