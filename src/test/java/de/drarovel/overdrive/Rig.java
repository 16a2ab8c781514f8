package de.drarovel.overdrive;

import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.index.ODItems;


import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Booted;

/** Shared building blocks of the vacuum, accelerator and positron tests: what a player would place and click. */
final class Rig {
    private Rig() {}

    static BlockState facing(Block block, Direction facing) {
        return block.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
    }

    static BlockHitResult hit(BlockPos pos, Direction face) {
        return new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
    }

    /** The player walks up to the block and right-clicks it with an empty hand. */
    static void use(Booted b, BlockPos pos) {
        b.serverPlayer.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 2.5);
        b.level.getBlockState(pos).useWithoutItem(b.level, b.serverPlayer, hit(pos, Direction.UP));
    }

    /** The player clicks the given face of a pipe with the wrench. */
    static void wrench(Booted b, BlockPos pipe, Direction face) {
        ItemStack wrench = new ItemStack(ODItems.WRENCH.get());
        wrench.getItem().useOn(new UseOnContext(b.level, b.serverPlayer, InteractionHand.MAIN_HAND, wrench, hit(pipe, face)));
    }


    /**
     * A vacuum pump facing {@code facing} with its 3x3x3 casing behind it: the vacuum output port in
     * the middle of the back face, the energy input port in the middle of the clockwise side face.
     * Returns the output port; its free neighbour is {@code port.relative(facing.getOpposite())}.
     */
    static BlockPos buildPump(ServerLevel level, BlockPos pump, Direction facing) {
        Direction back = facing.getOpposite();
        Direction side = facing.getClockWise();
        for (int depth = 0; depth <= 2; depth++) {
            for (int across = -1; across <= 1; across++) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos p = pump.relative(back, depth).relative(side, across).above(dy);
                    if (!p.equals(pump)) level.setBlock(p, ODBlocks.PUMP_CASING.get().defaultBlockState(), 3);
                }
            }
        }
        level.setBlock(pump, facing(ODBlocks.VACUUM_PUMP.get(), facing), 3);
        level.setBlock(energyPort(pump, facing), ODBlocks.VACUUM_ENERGY_PORT.get().defaultBlockState(), 3);
        BlockPos port = pump.relative(back, 2);
        level.setBlock(port, ODBlocks.VACUUM_OUTPUT_PORT.get().defaultBlockState(), 3);
        return port;
    }

    static BlockPos energyPort(BlockPos pump, Direction facing) {
        return pump.relative(facing.getOpposite()).relative(facing.getClockWise());
    }

    /** A creative energy cube against the outside of the pump's energy port. */
    static void powerPump(ServerLevel level, BlockPos pump, Direction facing) {
        level.setBlock(energyPort(pump, facing).relative(facing.getClockWise()),
                ODBlocks.CREATIVE_ENERGY_CUBE.get().defaultBlockState(), 3);
    }

    /** A straight run of vacuum pipes starting at {@code from}. */
    static void pipes(ServerLevel level, BlockPos from, Direction dir, int count) {
        for (int i = 0; i < count; i++) {
            level.setBlock(from.relative(dir, i), ODBlocks.VACUUM_PIPE.get().defaultBlockState(), 3);
        }
    }
}
