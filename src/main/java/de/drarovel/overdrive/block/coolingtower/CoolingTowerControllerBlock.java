/*
 * Controller block of the cooling tower: it faces horizontally, holds a
 * CoolingTowerControllerEntity, ticks it and opens its menu when used on the server. Creative
 * players holding an input port, output port or casing can use it on the controller to build that
 * part around the position from CoolingTowerControllerEntity.getCenter, filling only air. Other
 * players and other items fall through to the default interaction.
 */
package de.drarovel.overdrive.block.coolingtower;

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

public class CoolingTowerControllerBlock extends Block implements EntityBlock {
    public CoolingTowerControllerBlock(BlockBehaviour.Properties props) {
        super(props);
        // NORTH is only the default; placement overrides it.
        this.registerDefaultState(this.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Opposite of the placing player's horizontal direction, so the front faces the player.
        return this.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @NotNull
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu opens only on the server; both sides return SUCCESS, even when no controller
        // entity is found.
        if (!level.isClientSide) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof CoolingTowerControllerEntity controller) {
                player.openMenu(controller, pos);
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.SUCCESS;
    }

    @NotNull
    @Override
    protected ItemInteractionResult useItemOn(@NotNull ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, @NotNull BlockHitResult hitResult) {
        // For non-creative players the default interaction runs instead, which opens the menu
        // through useWithoutItem.
        if (!player.isCreative())
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The client reports success without placing anything; the server does the building.
        if (level.isClientSide)
            return ItemInteractionResult.SUCCESS;

        if (!(stack.getItem() instanceof BlockItem bi))
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        Block held = bi.getBlock();

        Block target = null;
        boolean isInputPort = false;
        boolean isOutputPort = false;
        boolean isCasing = false;
        if (held == ODBlocks.COOLING_TOWER_INPUT_PORT.get()) {
            isInputPort = true;
            target = held;
        } else if (held == ODBlocks.COOLING_TOWER_OUTPUT_PORT.get()) {
            isOutputPort = true;
            target = held;
        } else if (held == ODBlocks.COOLING_TOWER_CASING.get()) {
            isCasing = true;
            target = held;
        } else {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        // All build offsets below are relative to this center, not to the controller's own
        // position.
        BlockPos center = CoolingTowerControllerEntity.getCenter(pos, state);
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();

        int placed = 0;
        if (isInputPort) {
            // Input port slot at +2 x and +1 y from the center; filled only if it is air, so an
            // existing block is never replaced.
            BlockPos inSlot = new BlockPos(cx + 2, cy + 1, cz + 0);
            if (level.getBlockState(inSlot).isAir()) {
                level.setBlock(inSlot, target.defaultBlockState(), 3);
                placed++;
            }
        } else if (isOutputPort) {
            // Output port slot at -2 x and +7 y from the center, under the same air-only rule.
            BlockPos outSlot = new BlockPos(cx - 2, cy + 7, cz + 0);
            if (level.getBlockState(outSlot).isAir()) {
                level.setBlock(outSlot, target.defaultBlockState(), 3);
                placed++;
            }
        } else if (isCasing) {
            // Nine layers, y = 0 to 8 above the center.
            int H = 9;
            for (int y = 0; y < H; y++) {
                // Tower narrows to radius 1 in the middle layers
                int r = (y == 0 || y == H - 1) ? 2 : (y >= 3 && y <= 5 ? 1 : 2);
                for (int x = -r; x <= r; x++) {
                    for (int z = -r; z <= r; z++) {
                        // Only the outer ring of each layer is filled: 16 positions at radius 2
                        // (25 - 9) and 8 at radius 1 (9 - 1), so 6 * 16 + 3 * 8 = 120 before the
                        // skips.
                        boolean inWall = (Math.abs(x) == r || Math.abs(z) == r);
                        if (!inWall)
                            continue;
                        BlockPos p = new BlockPos(cx + x, cy + y, cz + z);
                        // The controller's own position is never overwritten.
                        if (p.equals(pos))
                            continue;
                        // Leave the input and output port slots free
                        if (y == 1 && x == 2 && z == 0)
                            continue;
                        if (y == 7 && x == -2 && z == 0)
                            continue;
                        // Only air is replaced, so repeating the build fills gaps and leaves
                        // existing blocks alone.
                        if (level.getBlockState(p).isAir()) {
                            level.setBlock(p, target.defaultBlockState(), 3);
                            placed++;
                        }
                    }
                }
            }
        }

        // The second argument true shows the message on the action bar, with the count and block
        // name, or a nothing-to-place message when placed is 0.
        if (placed > 0) {
            player.displayClientMessage(Component.literal("Auto-Build: " + placed + "x " + target.getName().getString() + " platziert (Creative)"), true);
        } else {
            player.displayClientMessage(Component.literal("Nichts zu platzieren f\u00fcr " + target.getName().getString()), true);
        }
        // SUCCESS even when nothing was placed, so the held item's normal use does not follow.
        return ItemInteractionResult.SUCCESS;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CoolingTowerControllerEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null means no ticker is registered for any other entity type.
        if (type != ODBlockEntities.COOLING_TOWER_CONTROLLER.get())
            return null;
        // The ticker is returned for both client and server levels; the lambda checks the entity's
        // type again before calling controller.tick.
        return (lvl, pos, st, be) -> {
            if (be instanceof CoolingTowerControllerEntity controller) {
                controller.tick(lvl, pos, st);
            }
        };
    }
}
