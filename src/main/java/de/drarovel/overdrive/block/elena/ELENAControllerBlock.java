/*
 * Controller block of the ELENA ring: it stores a horizontal facing, opens its block entity's menu
 * on an empty-hand use, ticks that entity and, for creative players, auto-builds the ring from the
 * block item in hand. The ring is centred two blocks along the facing at the controller's height.
 * It holds every position whose Chebyshev distance from the centre is 1 or 2, over three layers,
 * so 24 columns and 72 positions, and the controller itself sits on that ring. Ports are counted
 * across all layers and topped up to one each on the middle layer, while casing fills every air
 * position.
 */
package de.drarovel.overdrive.block.elena;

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

public class ELENAControllerBlock extends Block implements EntityBlock {

    public ELENAControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing is the opposite of the player's look direction, so the controller faces the
        // player and the ring centre lands two blocks toward where the player stood. Example: a
        // player looking north places it facing south, and the centre is two blocks south of the
        // controller.
        return this.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING,
                        context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The menu opens only on the server, and the controller's position is passed along with
        // the entity that serves as the menu provider.
        if (!level.isClientSide) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof ELENAControllerEntity ctrl) {
                player.openMenu(ctrl, pos);
                return InteractionResult.SUCCESS;
            }
        }
        // Success is returned on both sides even when no controller entity is found, so an
        // empty-hand use is always consumed.
        return InteractionResult.SUCCESS;
    }

    /**
     * Creative right-click auto-build mode.
     * Right-clicking the controller with an ELENA port places it in the ring around the core
     * if it is not there yet; casing fills every air position of the ring.
     * Outside creative mode the item in hand is used normally.
     */
    @Override
    protected @NotNull net.minecraft.world.ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                                                            BlockPos pos, Player player,
                                                                            InteractionHand hand,
                                                                            BlockHitResult hitResult) {
        BlockEntity be = level.getBlockEntity(pos);
        // Without the controller entity, any item use falls back to the default interaction.
        if (!(be instanceof ELENAControllerEntity)) return net.minecraft.world.ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        // Only creative builds here; survival uses the item in hand normally
        if (!player.isCreative()) return net.minecraft.world.ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The client reports success before the held item is checked; only the server decides
        // whether anything is placed.
        if (level.isClientSide) return net.minecraft.world.ItemInteractionResult.SUCCESS;

        // Non-block items, and below that any block other than the four ports and the casing, pass
        // through to the default interaction.
        if (!(stack.getItem() instanceof net.minecraft.world.item.BlockItem bi)) {
            return net.minecraft.world.ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        Block held = bi.getBlock();
        Block target = null;
        int need = 0;
        boolean isInputPort = false;
        boolean isOutputPort = false;
        boolean isEnergyPort = false;
        boolean isVacuumPort = false;
        boolean isCasing = false;

        // Each port sets need to 1, meaning the ring should hold one of it; casing leaves need at
        // 0 and is handled by its own branch.
        if (held == ODBlocks.ELENA_INPUT_PORT.get()) {
            target = held; need = 1; isInputPort = true;
        } else if (held == ODBlocks.ELENA_OUTPUT_PORT.get()) {
            target = held; need = 1; isOutputPort = true;
        } else if (held == ODBlocks.ELENA_ENERGY_INPUT_PORT.get()) {
            target = held; need = 1; isEnergyPort = true;
        } else if (held == ODBlocks.ELENA_VACUUM_PORT.get()) {
            target = held; need = 1; isVacuumPort = true;
        } else if (held == ODBlocks.ELENA_CASING.get()) {
            target = held; isCasing = true; // unlimited - fills all available air
        } else {
            return net.minecraft.world.ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // Centre and radius match the geometry the renderer draws. Example: a controller at (10,
        // 64, 10) facing south gives centre (10, 64, 12) and columns x 8 to 12, z 10 to 14; the
        // controller has distance max(0, 2) = 2 and lies on the ring edge.
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = pos.getX() + facing.getStepX() * 2;
        int cy = pos.getY();
        int cz = pos.getZ() + facing.getStepZ() * 2;
        int r = 2;
        int placed = 0;

        // need is positive for every port, so this branch runs for ports and the else branch only
        // for casing.
        if (need > 0 || isInputPort || isOutputPort || isEnergyPort || isVacuumPort) {
            // Count how many already exist across the whole ring
            int existing = 0;
            // The count covers all three layers, so a port already on the floor or ceiling counts
            // as present and stops another from being placed.
            for (int x = cx - r; x <= cx + r; x++) {
                for (int z = cz - r; z <= cz + r; z++) {
                    int dist = Math.max(Math.abs(x - cx), Math.abs(z - cz));
                    if (dist < 1 || dist > r) continue;
                    for (int dy = -1; dy <= 1; dy++) {
                        if (level.getBlockState(new BlockPos(x, cy + dy, z)).getBlock() == target) existing++;
                    }
                }
            }
            // With need 1, one matching block anywhere in the ring makes missing 0 and ends here
            // with the already-present message.
            int missing = need - existing;
            if (missing <= 0) {
                player.displayClientMessage(Component.literal("Alle " + target.getName().getString() + " bereits vorhanden"), true);
                return net.minecraft.world.ItemInteractionResult.SUCCESS;
            }
            // Ports go into the first air positions of the controller's layer in scan order:
            // lowest x, then lowest z. This stops as soon as missing blocks are placed.
            outer:
            for (int x = cx - r; x <= cx + r; x++) {
                for (int z = cz - r; z <= cz + r; z++) {
                    int dist = Math.max(Math.abs(x - cx), Math.abs(z - cz));
                    if (dist < 1 || dist > r) continue;
                    for (int dy = -1; dy <= 1; dy++) {
                        BlockPos p = new BlockPos(x, cy + dy, z);
                        // Skips the controller's own position, which lies on the middle layer of
                        // the ring.
                        if (p.equals(pos)) continue;
                        // Only the middle layer takes ports; if it has no air left, placed stays 0
                        // and the nothing-to-place message follows.
                        if (dy == 0 && level.getBlockState(p).isAir()) {
                            level.setBlock(p, target.defaultBlockState(), Block.UPDATE_ALL);
                            if (++placed >= missing) break outer;
                        }
                    }
                }
            }
        } else if (isCasing) {
            // Casing has no count: every air position on all three layers except the controller's
            // is filled in one use, and blocks that are already there are not replaced.
            for (int x = cx - r; x <= cx + r; x++) {
                for (int z = cz - r; z <= cz + r; z++) {
                    int dist = Math.max(Math.abs(x - cx), Math.abs(z - cz));
                    if (dist < 1 || dist > r) continue;
                    for (int dy = -1; dy <= 1; dy++) {
                        BlockPos p = new BlockPos(x, cy + dy, z);
                        if (p.equals(pos)) continue; // never overwrite the controller
                        if (level.getBlockState(p).isAir()) {
                            level.setBlock(p, target.defaultBlockState(), Block.UPDATE_ALL);
                            placed++;
                        }
                    }
                }
            }
        }

        // Both messages go to the action bar because the overlay flag is true.
        if (placed > 0) {
            player.displayClientMessage(Component.literal("Auto-Build: " + placed + "x " + target.getName().getString() + " platziert (Creative)"), true);
        } else {
            player.displayClientMessage(Component.literal("Nichts zu platzieren f\u00fcr " + target.getName().getString()), true);
        }

        return net.minecraft.world.ItemInteractionResult.SUCCESS;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new ELENAControllerEntity(blockPos, blockState);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                   BlockEntityType<T> blockEntityType) {
        // Other entity types get no ticker; the returned lambda has no side check, so tick is
        // called on whichever level, client or server, asks for a ticker.
        if (blockEntityType != ODBlockEntities.ELENA_CONTROLLER.get()) return null;
        return (lvl, pos, blockState, blockEntity) -> {
            if (blockEntity instanceof ELENAControllerEntity ctrl) {
                ctrl.tick(lvl, pos, blockState);
            }
        };
    }
}
