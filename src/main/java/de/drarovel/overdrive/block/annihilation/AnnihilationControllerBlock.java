/*
 * Controller block of the annihilation structure. It keeps a horizontal facing set opposite to the
 * placer's view, creates an AnnihilationControllerEntity and hands each tick to that entity. A
 * right click with an empty hand opens the controller's menu on the server. In creative mode, a
 * right click with one of the structure's block items fills in that part of the structure around a
 * centre that the entity computes from this position and state. Only air is ever filled, and the
 * player gets a German status message.
 */
package de.drarovel.overdrive.block.annihilation;

import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.index.ODBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnnihilationControllerBlock extends Block implements EntityBlock {
    public AnnihilationControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is the facing until getStateForPlacement sets one.
        this.registerDefaultState(this.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces opposite to the way the placer looks, so the front points toward the player.
        return this.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu; the client also reports success but does nothing.
        if (!level.isClientSide) {
            if (level.getBlockEntity(pos) instanceof AnnihilationControllerEntity ctrl) {
                player.openMenu(ctrl, pos);
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Players outside creative mode get the normal block interaction.
        if (!player.isCreative()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The client only reports success; the world edits below happen on the server.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;

        if (!(stack.getItem() instanceof BlockItem blockItem)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // need is the number of that port the structure must have, where 0 means fill every free
        // spot; isCore and isGlass choose the core regions instead of the wall.
        Block held = blockItem.getBlock();
        Block target = null;
        int need = 0;
        boolean isCore = false;
        boolean isGlass = false;

        if (held == ODBlocks.ANNIHILATION_HEAVY_CASING.get()) {
            target = held;
        } else if (held == ODBlocks.REACTOR_CORE_BLOCK.get()) {
            isCore = true;
            target = held;
        } else if (held == ODBlocks.CORE_CONTAINMENT_GLASS.get()) {
            isGlass = true;
            target = held;
        } else if (held == ODBlocks.CELL_DOCKING_PORT.get()) {
            // Docking ports need two; the other port types need one each.
            target = held;
            need = 2;
        } else if (held == ODBlocks.ANNIHILATION_VACUUM_PORT.get()) {
            target = held;
            need = 1;
        } else if (held == ODBlocks.COOLANT_INPUT_PORT.get()) {
            target = held;
            need = 1;
        } else if (held == ODBlocks.STEAM_OUTPUT_PORT.get()) {
            target = held;
            need = 1;
        } else if (held == ODBlocks.ANNIHILATION_ENERGY_OUTPUT.get()) {
            target = held;
            need = 1;
        } else {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        BlockPos center = AnnihilationControllerEntity.getCenter(pos, state);
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        // Half-extent of the searched cube, so the scans below cover 25x25x25 positions around the
        // centre.
        final int OUTER = 12;
        int placed = 0;

        if (need > 0) {
            // Count the ports of this kind already present in the torus wall
            int existingPorts = 0;
            // Counts every block of this port type at wall positions, wherever it sits in the
            // wall.
            for (int x = cx - OUTER; x <= cx + OUTER; x++)
                for (int y = cy - OUTER; y <= cy + OUTER; y++)
                    for (int z = cz - OUTER; z <= cz + OUTER; z++) {
                        int dx = Math.abs(x - cx), dy = Math.abs(y - cy), dz = Math.abs(z - cz);
                        if (AnnihilationControllerEntity.isTorusWall(dx, dy, dz)) {
                            Block block = level.getBlockState(new BlockPos(x, y, z)).getBlock();
                            if (block == target) existingPorts++;
                            if (pos.equals(new BlockPos(x, y, z)) && held == ODBlocks.ANNIHILATION_HEAVY_CASING.get()) continue;
                        }
                    }

            // For example, with docking ports needing 2 and one already present, missing is 1, so
            // exactly one is placed.
            int missing = need - existingPorts;
            if (missing <= 0) {
                player.displayClientMessage(Component.literal("Alle " + target.getName().getString() + " bereits vorhanden"), true);
                return ItemInteractionResult.SUCCESS;
            }

            // The labelled break leaves all three loops once enough ports are placed; y is the
            // outer loop, so the lowest free wall positions are used first.
            placeLoop:
            for (int y = cy - OUTER; y <= cy + OUTER; y++)
                for (int x = cx - OUTER; x <= cx + OUTER; x++)
                    for (int z = cz - OUTER; z <= cz + OUTER; z++) {
                        int dx = Math.abs(x - cx), dy = Math.abs(y - cy), dz = Math.abs(z - cz);
                        if (!AnnihilationControllerEntity.isTorusWall(dx, dy, dz)) continue;
                        BlockPos candidate = new BlockPos(x, y, z);
                        // The controller's own position and anything not air are skipped, so
                        // existing blocks are never replaced.
                        if (candidate.equals(pos) || !level.getBlockState(candidate).isAir()) continue;
                        level.setBlock(candidate, target.defaultBlockState(), Block.UPDATE_ALL);
                        placed++;
                        if (placed >= missing) break placeLoop;
                    }
        } else if (isCore) {
            // Core fills the inner 3x3x3, the 27 positions whose offsets are all at most 1.
            for (int x = cx - 2; x <= cx + 2; x++)
                for (int y = cy - 2; y <= cy + 2; y++)
                    for (int z = cz - 2; z <= cz + 2; z++) {
                        int dx = Math.abs(x - cx), dy = Math.abs(y - cy), dz = Math.abs(z - cz);
                        if (dx == 2 || dy == 2 || dz == 2) continue;
                        BlockPos candidate = new BlockPos(x, y, z);
                        if (level.getBlockState(candidate).isAir()) {
                            level.setBlock(candidate, target.defaultBlockState(), Block.UPDATE_ALL);
                            placed++;
                        }
                    }
        } else if (isGlass) {
            // Glass fills the shell of the 5x5x5 cube where any offset equals 2, 98 positions in
            // all.
            for (int x = cx - 2; x <= cx + 2; x++)
                for (int y = cy - 2; y <= cy + 2; y++)
                    for (int z = cz - 2; z <= cz + 2; z++) {
                        int dx = Math.abs(x - cx), dy = Math.abs(y - cy), dz = Math.abs(z - cz);
                        boolean isShell = dx == 2 || dy == 2 || dz == 2;
                        if (!isShell) continue;
                        BlockPos candidate = new BlockPos(x, y, z);
                        if (level.getBlockState(candidate).isAir()) {
                            level.setBlock(candidate, target.defaultBlockState(), Block.UPDATE_ALL);
                            placed++;
                        }
                    }
        } else {
            // Casing has no limit and fills every free wall position in the cube.
            for (int y = cy - OUTER; y <= cy + OUTER; y++)
                for (int x = cx - OUTER; x <= cx + OUTER; x++)
                    for (int z = cz - OUTER; z <= cz + OUTER; z++) {
                        int dx = Math.abs(x - cx), dy = Math.abs(y - cy), dz = Math.abs(z - cz);
                        if (!AnnihilationControllerEntity.isTorusWall(dx, dy, dz)) continue;
                        BlockPos candidate = new BlockPos(x, y, z);
                        if (candidate.equals(pos) || !level.getBlockState(candidate).isAir()) continue;
                        level.setBlock(candidate, target.defaultBlockState(), Block.UPDATE_ALL);
                        placed++;
                    }
        }

        // A count of zero means every target position was already occupied.
        if (placed > 0) {
            player.displayClientMessage(Component.literal("Auto-Build: " + placed + "x " + target.getName().getString() + " platziert (Creative)"), true);
        } else {
            player.displayClientMessage(Component.literal("Nichts zu platzieren f\u00fcr " + target.getName().getString()), true);
        }
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AnnihilationControllerEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only for the controller's block entity type; for any other type
        // this returns null.
        if (type != ODBlockEntities.ANNIHILATION_CONTROLLER.get()) return null;
        return (lvl, pos, st, be) -> {
            // The pattern check makes sure the block entity is a controller before ticking it.
            if (be instanceof AnnihilationControllerEntity controller) {
                controller.tick(lvl, pos, st);
            }
        };
    }
}
