package de.drarovel.overdrive;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Booted;

/** What the multiblock tests do as the player: use a block (empty-handed or holding a block item), press a button, look at a screen. */
final class PlayerActs {
    private PlayerActs() {}

    static void use(Booted booted, BlockPos pos) {
        booted.level.getBlockState(pos).useWithoutItem(booted.level, booted.serverPlayer, hit(pos));
    }

    static void useHolding(Booted booted, BlockPos pos, Block held) {
        booted.level.getBlockState(pos).useItemOn(new ItemStack(held), booted.level, booted.serverPlayer, InteractionHand.MAIN_HAND, hit(pos));
    }

    static Button button(Screen screen, String label) {
        return screen.children().stream().filter(c -> c instanceof Button b && b.getMessage().getString().equals(label))
                .map(c -> (Button) c).findFirst().orElseThrow(() -> new AssertionError("no button " + label));
    }

    static List<String> drawn(Screen screen) {
        GuiGraphics g = new GuiGraphics();
        screen.render(g, 0, 0, 0);
        return g.texts();
    }

    private static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }
}
