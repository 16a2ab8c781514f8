/*
 * Controller block of the particle accelerator ring. It faces the placing player, and an
 * empty-hand use opens the menu of its ParticleAcceleratorControllerEntity. In creative mode,
 * using it with one of five accelerator blocks builds the ring around a centre 25 blocks away in
 * the facing direction. Casing fills a three-block-high band, leaving a hollow middle layer
 * between the walls. Each of the other four blocks is placed once, into a free wall slot on the
 * controller's own layer. The ticker returned here forwards every tick, on both sides, to the
 * entity's tick method.
 */
package de.drarovel.overdrive.block.accelerator;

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

/** Controller-Block des Teilchenbeschleunigers — Zentraler Verbindungspunkt der mehrblockigen Struktur. */
public class ParticleAcceleratorControllerBlock extends Block implements EntityBlock {

    public ParticleAcceleratorControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Without a placement context the block faces north.
        registerDefaultState(defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The opposite of the player's horizontal direction, so the front faces the player. A
        // player looking north places a controller facing south.
        return defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, context.getHorizontalDirection().getOpposite());
    }

    @NotNull
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The menu is opened only on the server. The client and a missing or foreign block entity
        // still return SUCCESS.
        if (!level.isClientSide) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof ParticleAcceleratorControllerEntity ctrl) {
                player.openMenu(ctrl, pos);
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.SUCCESS;
    }

    @NotNull
    @Override
    protected ItemInteractionResult useItemOn(
            ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {

        // Auto-build is limited to creative. Survival players fall through to the default
        // interaction, which opens the menu.
        if (!player.isCreative()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // The client reports success without placing anything. The server does the building.
        if (level.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }

        // Items that are not block items, such as tools, are passed on.
        if (!(stack.getItem() instanceof BlockItem bi)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        Block held = bi.getBlock();
        Block target;
        int need;
        boolean isTarget = false, isOutput = false, isCasing = false, isEnergyPort = false, isVacuumPort = false;

        // Only these five blocks trigger a build, and each sets need to 0 together with its own
        // flag. Any other block item is passed on.
        if (held == ODBlocks.IRIDIUM_TARGET.get()) {
            target = held;
            need = 0;
            isTarget = true;
        } else if (held == ODBlocks.ACCELERATOR_OUTPUT.get()) {
            target = held;
            need = 0;
            isOutput = true;
        } else if (held == ODBlocks.ACCELERATOR_ENERGY_INPUT_PORT.get()) {
            target = held;
            need = 0;
            isEnergyPort = true;
        } else if (held == ODBlocks.ACCELERATOR_VACUUM_INPUT_PORT.get()) {
            target = held;
            need = 0;
            isVacuumPort = true;
        } else if (held == ODBlocks.ACCELERATOR_CASING.get()) {
            target = held;
            need = 0;
            isCasing = true;
        } else {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // The ring centre lies 25 blocks ahead along the facing. A controller at (0, 64, 0) facing
        // north (stepZ -1) gives a centre at (0, 64, -25), so the controller sits at distance 25,
        // on the outer wall.
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = pos.getX() + facing.getStepX() * 25;
        int cy = pos.getY();
        int cz = pos.getZ() + facing.getStepZ() * 25;
        int OUTER_RADIUS = 25;

        int placed = 0;

        // Since need is always 0, only casing takes this branch. The four single blocks go to the
        // counting branch below.
        if (need <= 0 && !isTarget && !isOutput && !isEnergyPort && !isVacuumPort) {
            if (!isCasing) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }

            // Scans a square 2 blocks wider than the radius on each side, which covers the band up
            // to distance 25.5.
            int minX = cx - OUTER_RADIUS - 2;
            int maxX = cx + OUTER_RADIUS + 2;
            int minZ = cz - OUTER_RADIUS - 2;
            int maxZ = cz + OUTER_RADIUS + 2;

            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    double dx = x - cx;
                    double dz = z - cz;
                    double dist = Math.sqrt(dx * dx + dz * dz);

                    // The band covers distances 21.5 to 25.5 from the centre. With dz = 0: dx = 25
                    // is on the outer wall (at least 24.5), dx = 22 is on the inner wall (at most
                    // 22.5), and dx = 23 or 24 is interior.
                    boolean inRing = dist >= OUTER_RADIUS - 3.5 && dist <= OUTER_RADIUS + 0.5;

                    if (!inRing) continue;

                    boolean onOuterWall = dist >= OUTER_RADIUS - 0.5;
                    boolean onInnerWall = dist <= OUTER_RADIUS - 2.5;

                    // Floor (dy -1) and ceiling (dy +1) are filled across the whole band. The
                    // middle layer gets only the two walls, leaving the beam channel open.
                    for (int dy = -1; dy <= 1; dy++) {
                        BlockPos p = new BlockPos(x, cy + dy, z);
                        // Never overwrites the controller itself, which lies on the outer wall.
                        if (p.equals(pos)) continue;

                        // Only air is replaced, so a second use fills just the gaps and leaves
                        // placed blocks in place.
                        if (level.getBlockState(p).isAir()) {
                            boolean fill = (dy == -1) || (dy == 1) || onOuterWall || onInnerWall;
                            if (fill) {
                                level.setBlock(p, target.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
                                placed++;
                            }
                        }
                    }
                }
            }
        } else {
            // Counts the held block anywhere in the band, on all three layers, including slots the
            // casing pass would fill.
            int existing = 0;
            int minX = cx - OUTER_RADIUS - 2;
            int maxX = cx + OUTER_RADIUS + 2;
            int minZ = cz - OUTER_RADIUS - 2;
            int maxZ = cz + OUTER_RADIUS + 2;

            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    double dx = x - cx;
                    double dz = z - cz;
                    double dist = Math.sqrt(dx * dx + dz * dz);
                    boolean inRing = dist >= OUTER_RADIUS - 3.5 && dist <= OUTER_RADIUS + 0.5;
                    if (!inRing) continue;
                    for (int dy = -1; dy <= 1; dy++) {
                        BlockPos p = new BlockPos(x, cy + dy, z);
                        Block b = level.getBlockState(p).getBlock();
                        if (b == target) existing++;
                    }
                }
            }

            // Von jedem Sonderblock wird genau einer benoetigt.
            int missing = 1 - existing;
            // A block of this type already exists in the ring, so only an action-bar message is
            // shown and nothing is placed.
            if (missing <= 0) {
                player.displayClientMessage(Component.literal("Alle " + target.getName().getString() + " bereits vorhanden"), true);
                return ItemInteractionResult.SUCCESS;
            }

            // Takes the first free wall slot on the controller's layer in scan order (lowest x,
            // then z). If the walls are already full, nothing is placed.
            outer:
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    double dx = x - cx;
                    double dz = z - cz;
                    double dist = Math.sqrt(dx * dx + dz * dz);
                    boolean inRing = dist >= OUTER_RADIUS - 3.5 && dist <= OUTER_RADIUS + 0.5;
                    if (!inRing) continue;

                    boolean onOuterWall = dist >= OUTER_RADIUS - 0.5;
                    boolean onInnerWall = dist <= OUTER_RADIUS - 2.5;

                    for (int dy = -1; dy <= 1; dy++) {
                        BlockPos p = new BlockPos(x, cy + dy, z);
                        if (p.equals(pos)) continue;

                        // Only air on the middle layer's walls qualifies. Interior channel slots
                        // and the floor and ceiling are skipped.
                        if (dy == 0 && level.getBlockState(p).isAir() && (onOuterWall || onInnerWall)) {
                            level.setBlock(p, target.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
                            placed++;
                            // With missing equal to 1, this stops right after the first placement.
                            if (placed >= missing) break outer;
                        }
                    }
                }
            }
        }

        // Reports the count on the action bar. A count of 0 means every candidate slot was
        // occupied.
        if (placed > 0) {
            player.displayClientMessage(Component.literal(
                    "Auto-Build: " + placed + "x " + target.getName().getString() + " platziert (Creative)"
            ), true);
        } else {
            player.displayClientMessage(Component.literal("Nichts zu platzieren für " + target.getName().getString()), true);
        }
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new ParticleAcceleratorControllerEntity(blockPos, blockState);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Returns no ticker for any other block entity type. The lambda below is returned on both
        // client and server.
        if (blockEntityType != ODBlockEntities.PARTICLE_ACCELERATOR_CONTROLLER.get()) {
            return null;
        }
        return (tickerLevel, tickerPos, tickerState, tickerBlockEntity) -> {
            // Skips the call if the block entity at this position is not a controller entity.
            if (tickerBlockEntity instanceof ParticleAcceleratorControllerEntity ctrl) {
                ctrl.tick(tickerLevel, tickerPos, tickerState);
            }
        };
    }
}
