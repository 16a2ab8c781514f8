/*
 * Controller block of the AD structure. It faces back toward the player on placement, creates an
 * ADControllerEntity, and hands ticking to that entity. On right-click without an item the server
 * opens the controller's menu. In creative mode, right-clicking with an AD casing or port item
 * auto-places those blocks into a square ring around a centre four blocks ahead of the controller:
 * ports fill only missing copies on the middle layer, while casing fills every remaining air cell
 * on all three layers.
 */
package de.drarovel.overdrive.block.ad;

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

public class ADControllerBlock extends Block implements EntityBlock {
    public ADControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is only the fallback; getStateForPlacement always sets the facing from the player.
        registerDefaultState(defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The block faces the player, and because the structure centre lies four blocks along the
        // facing, the ring is built on the side the player stood on.
        return defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, context.getHorizontalDirection().getOpposite());
    }

    @NotNull
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server opens the menu; the client still returns SUCCESS, so the click is
        // consumed on both sides.
        if (!level.isClientSide) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof ADControllerEntity ctrl) {
                // The overload with a BlockPos sends the controller's position along with the
                // menu, so the client side can find the same controller.
                player.openMenu(ctrl, pos);
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.SUCCESS;
    }

    @NotNull
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack,
            BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof ADControllerEntity ctrl))
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        // Creative: right-click with AD blocks to auto-build the structure
        if (player.isCreative()) {
            // The client stops here, so all block placement happens on the server.
            if (level.isClientSide) return ItemInteractionResult.SUCCESS;

            if (!(stack.getItem() instanceof BlockItem bi))
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            Block held = bi.getBlock();

            // Ports get remaining = 1, so the structure is filled up to one copy of each port
            // type; casing keeps 0 and is not limited by count.
            Block target = null;
            int remaining = 0;
            boolean isInputPort = false, isOutputPort = false, isEnergyPort = false, isVacuumPort = false;
            boolean isCasing = false;

            if (held == ODBlocks.AD_INPUT_PORT.get()) { isInputPort = true; target = held; remaining = 1; }
            else if (held == ODBlocks.AD_OUTPUT_PORT.get()) { isOutputPort = true; target = held; remaining = 1; }
            else if (held == ODBlocks.AD_ENERGY_INPUT_PORT.get()) { isEnergyPort = true; target = held; remaining = 1; }
            else if (held == ODBlocks.AD_VACUUM_PORT.get()) { isVacuumPort = true; target = held; remaining = 1; }
            else if (held == ODBlocks.AD_CASING.get()) { isCasing = true; target = held; }
            else return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

            Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
            // The centre lies four blocks ahead, so the controller sits at Chebyshev distance 4
            // from it, on the outer edge of the ring.
            int cx = pos.getX() + facing.getStepX() * 4;
            int cy = pos.getY();
            int cz = pos.getZ() + facing.getStepZ() * 4;
            int OUTER_RADIUS = 4;
            int placed = 0;

            // Ports set both remaining and their flag, so they always take this branch and casing
            // always takes the else branch.
            if (remaining > 0 || isInputPort || isOutputPort || isEnergyPort || isVacuumPort) {
                int existing = 0;
                for (int x = cx - OUTER_RADIUS; x <= cx + OUTER_RADIUS; x++) {
                    for (int z = cz - OUTER_RADIUS; z <= cz + OUTER_RADIUS; z++) {
                        int maxDist = Math.max(Math.abs(x - cx), Math.abs(z - cz));
                        // The ring is every column at Chebyshev distance 3 or 4 from the centre: a
                        // 9 by 9 square minus its inner 5 by 5, so 56 columns over three layers,
                        // 168 positions.
                        if (maxDist < 3 || maxDist > OUTER_RADIUS) continue;
                        for (int dy = -1; dy <= 1; dy++) {
                            Block b = level.getBlockState(new BlockPos(x, cy + dy, z)).getBlock();
                            // Counting covers all three layers, so a port already on the floor or
                            // ceiling also counts toward the limit.
                            if (b == target) existing++;
                        }
                    }
                }
                // With one copy required, one existing port gives needed = 0, and the player only
                // gets a message that it is already present.
                int needed = remaining - existing;
                if (needed <= 0) {
                    player.displayClientMessage(Component.literal("Alle " + target.getName().getString() + " bereits vorhanden"), true);
                    return ItemInteractionResult.SUCCESS;
                }
                // The first air positions of the controller's layer in x, z order are filled, so a
                // port lands at the low-x, low-z corner when that spot is free, starting at (cx -
                // 4, cy, cz - 4).
                outer:
                for (int x = cx - OUTER_RADIUS; x <= cx + OUTER_RADIUS; x++) {
                    for (int z = cz - OUTER_RADIUS; z <= cz + OUTER_RADIUS; z++) {
                        int maxDist = Math.max(Math.abs(x - cx), Math.abs(z - cz));
                        if (maxDist < 3 || maxDist > OUTER_RADIUS) continue;
                        for (int dy = -1; dy <= 1; dy++) {
                            BlockPos p = new BlockPos(x, cy + dy, z);
                            if (p.equals(pos)) continue;
                            // Ports are placed only on the controller's own layer and only into
                            // air, so nothing existing is ever replaced.
                            if (dy == 0 && level.getBlockState(p).isAir()) {
                                level.setBlock(p, target.defaultBlockState(), 3);
                                placed++;
                                if (placed >= needed) break outer;
                            }
                        }
                    }
                }
            } else if (isCasing) {
                // Casing fills every air cell of the ring on all three layers with no count limit.
                // Ports placed first keep their cells; if casing goes first, the middle layer has
                // no air left and a later port places nothing.
                for (int x = cx - OUTER_RADIUS; x <= cx + OUTER_RADIUS; x++) {
                    for (int z = cz - OUTER_RADIUS; z <= cz + OUTER_RADIUS; z++) {
                        int maxDist = Math.max(Math.abs(x - cx), Math.abs(z - cz));
                        if (maxDist < 3 || maxDist > OUTER_RADIUS) continue;
                        for (int dy = -1; dy <= 1; dy++) {
                            BlockPos p = new BlockPos(x, cy + dy, z);
                            if (p.equals(pos)) continue;
                            if (level.getBlockState(p).isAir()) {
                                // Flag 3 both notifies neighbours and sends the change to clients.
                                level.setBlock(p, target.defaultBlockState(), 3);
                                placed++;
                            }
                        }
                    }
                }
            }

            // true shows the text in the action bar instead of the chat.
            if (placed > 0) {
                player.displayClientMessage(Component.literal("Auto-Build: " + placed + "x " + target.getName().getString() + " platziert (Creative)"), true);
            } else {
                player.displayClientMessage(Component.literal("Nichts zu platzieren für " + target.getName().getString()), true);
            }
            return ItemInteractionResult.SUCCESS;
        }

        // Outside creative mode, any held item falls back to the default interaction.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new ADControllerEntity(blockPos, blockState);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Other block entity types get no ticker.
        if (blockEntityType != ODBlockEntities.AD_CONTROLLER.get()) return null;
        return (lvl, pos, st, be) -> {
            // The same ticker is returned on client and server, so tick runs on both sides and
            // must tell them apart itself.
            if (be instanceof ADControllerEntity ctrl) ctrl.tick(lvl, pos, st);
        };
    }
}
