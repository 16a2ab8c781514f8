package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import de.drarovel.overdrive.block.advanced_hologram.AdvancedHologramBlockEntity;
import de.drarovel.overdrive.block.hologram.HologramBlockEntity;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.menu.AdvancedHologramScreen;
import de.drarovel.overdrive.menu.HologramScreen;

import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 11: the hologram, advanced hologram and scanner blocks, used as a player would. */
class HologramTest {
    @TempDir Path world;

    static final BlockPos POS = new BlockPos(0, 64, 0);

    /** Places the block, stands the player beside it and right-clicks it; returns the opened screen. */
    static Screen placeAndUse(Booted booted, Block block) {
        booted.level.setBlock(POS, block.defaultBlockState(), 3);
        booted.serverPlayer.setPos(1.5, 64, 1.5);
        booted.player.setPos(1.5, 64, 1.5);
        BlockState state = booted.level.getBlockState(POS);
        state.useWithoutItem(booted.level, booted.serverPlayer, new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false));
        booted.tick(1);
        return booted.minecraft.screen;
    }

    static AbstractWidget widget(Screen screen, String text) {
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget w && w.getMessage() != null && w.getMessage().getString().contains(text)) return w;
        }
        throw new AssertionError("no widget '" + text + "' in " + screen.children().stream()
                .filter(c -> c instanceof AbstractWidget).map(c -> ((AbstractWidget) c).getMessage().getString()).toList());
    }

    static void press(Booted booted, Screen screen, String text) {
        ((Button) widget(screen, text)).onPress();
        booted.tick(1);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int render(BlockEntityType<?> type, BlockEntity be) {
        BlockEntityRendererProvider provider = EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.get(type);
        BlockEntityRenderer renderer = provider.create(new BlockEntityRendererProvider.Context());
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.render(be, 0f, new PoseStack(), buffers, 0xF000F0, OverlayTexture.NO_OVERLAY);
        return buffers.vertexCount();
    }

    @Test
    void hologramShowsAModelFromTheWorldFolderAndFollowsItsSliders() throws Exception {
        Booted booted = StandInLauncher.boot(world);
        Files.createDirectories(world.resolve("holograms"));
        Files.writeString(world.resolve("holograms/cube.json"), "{\"elements\":[{\"from\":[0,0,0],\"to\":[16,8,16]}]}");

        HologramScreen screen = assertInstanceOf(HologramScreen.class, placeAndUse(booted, ODBlocks.HOLOGRAM_BLOCK.get()));
        HologramBlockEntity client = (HologramBlockEntity) booted.clientLevel.getBlockEntity(POS);
        assertEquals(0, render(ODBlockEntities.HOLOGRAM_BLOCK_ENTITY.get(), client), "nothing selected yet");

        press(booted, screen, "cube.json");
        HologramBlockEntity server = (HologramBlockEntity) booted.level.getBlockEntity(POS);
        assertEquals("cube.json", server.getSelectedHologramFile());
        assertEquals(24, render(ODBlockEntities.HOLOGRAM_BLOCK_ENTITY.get(), client), "one box, six quads");

        AbstractSliderButton scale = (AbstractSliderButton) widget(screen, "Scale");
        scale.keyPressed(262, 0, 0);
        booted.tick(1);
        assertEquals(1.1, server.getScale(), 1e-9);
        assertEquals(1.1, client.getScale(), 1e-9);
        assertTrue(widget(screen, "Scale").getMessage().getString().contains("1.10"));

        // A second model made in the create screen is written to the folder and selected.
        press(booted, screen, "+");
        Screen create = booted.minecraft.screen;
        List<AbstractWidget> boxes = create.children().stream().filter(c -> c instanceof net.minecraft.client.gui.components.EditBox
                || c instanceof net.minecraft.client.gui.components.MultiLineEditBox).map(c -> (AbstractWidget) c).toList();
        fail("create screen: " + boxes);
    }
}
