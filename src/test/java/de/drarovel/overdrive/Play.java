package de.drarovel.overdrive;

import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.index.ODItems;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Booted;

/**
 * What a player does in the tests: build a pump, use an item on a block, wrench a pipe, right-click a block, press a
 * button, look at the screen.
 */
final class Play {
    private Play() {}

    static BlockState facing(Block block, Direction facing) {
        return block.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
    }

    static BlockHitResult hit(BlockPos pos, Direction face) {
        return new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
    }

    /** Uses the item in hand on the block at pos, aimed at the given point (world coordinates). */
    static InteractionResult useItem(Booted booted, ItemStack stack, BlockPos pos, Vec3 at) {
        booted.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.getItem().useOn(new UseOnContext(booted.level, booted.serverPlayer, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(at, Direction.UP, pos, false)));
    }

    /** Places one of the item's block at pos (clicked in the middle, as on air). */
    static void place(Booted booted, Item item, BlockPos pos) {
        useItem(booted, new ItemStack(item), pos, Vec3.atCenterOf(pos));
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

    /** Stands next to the block and right-clicks it; after a tick returns the screen that opened. */
    static Screen open(Booted booted, BlockPos pos) {
        booted.serverPlayer.setPos(pos.getX() + 1.5, pos.getY(), pos.getZ() + 1.5);
        booted.player.setPos(pos.getX() + 1.5, pos.getY(), pos.getZ() + 1.5);
        booted.level.getBlockState(pos).useWithoutItem(booted.level, booted.serverPlayer, hit(pos, Direction.UP));
        booted.tick(1);
        return booted.minecraft.screen;
    }

    /** Draws the screen and returns the texts it drew. */
    static List<String> texts(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0f);
        return graphics.texts();
    }

    static String draw(Screen screen) {
        return String.join("\n", texts(screen));
    }

    /** Uses the block holding a block item, as the multiblock controllers' creative auto-build expects. */
    static void useHolding(Booted booted, BlockPos pos, Block held) {
        booted.level.getBlockState(pos).useItemOn(new ItemStack(held), booted.level, booted.serverPlayer, InteractionHand.MAIN_HAND,
                hit(pos, Direction.UP));
    }

    static Button button(Screen screen, String label) {
        return screen.children().stream().filter(c -> c instanceof Button b && b.getMessage().getString().equals(label))
                .map(c -> (Button) c).findFirst().orElseThrow(() -> new AssertionError("no button " + label));
    }

    /** Hovers the point (relative to the panel) of the open container screen and returns the tooltip lines. */
    static String hover(Screen screen, int x, int y) {
        AbstractContainerScreen<?> container = (AbstractContainerScreen<?>) screen;
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, container.leftPos + x, container.topPos + y, 0f);
        return graphics.tooltips.stream().flatMap(t -> t.lines().stream()).collect(java.util.stream.Collectors.joining("\n"));
    }

    /** Shift-clicks the player's inventory slot (0..35) into the open menu. */
    static void shiftClick(Booted booted, int inventorySlot, int machineSlots) {
        int index = inventorySlot < 9 ? machineSlots + 27 + inventorySlot : machineSlots + inventorySlot - 9;
        booted.serverPlayer.containerMenu.quickMoveStack(booted.serverPlayer, index);
    }

    static List<ItemStack> items(Booted booted) { return booted.serverPlayer.getInventory().items; }
}
