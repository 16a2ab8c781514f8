package de.drarovel.overdrive;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Booted;

/** What a player does in the tests: use an item on a block, right-click a block, press a button, look at the screen. */
final class Play {
    private Play() {}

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

    /** Stands next to the block and right-clicks it; after a tick returns the screen that opened. */
    static Screen open(Booted booted, BlockPos pos) {
        booted.serverPlayer.setPos(pos.getX() + 1.5, pos.getY(), pos.getZ() + 1.5);
        booted.player.setPos(pos.getX() + 1.5, pos.getY(), pos.getZ() + 1.5);
        booted.level.getBlockState(pos).useWithoutItem(booted.level, booted.serverPlayer,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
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
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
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
