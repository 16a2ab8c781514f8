// Stand-in for the host's net.minecraft.client.Minecraft: only what the mod calls, not the real thing.
package net.minecraft.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.gui.Font;
import java.util.function.Function;
import net.minecraft.world.phys.HitResult;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    public ClientLevel level;
    public Font font;
    public HitResult hitResult;
    public KeyboardHandler keyboardHandler;
    public LocalPlayer player;
    public Options options;
    public Screen screen;
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return null; }
    public BlockRenderDispatcher getBlockRenderer() { return null; }
    public EntityModelSet getEntityModels() { return null; }
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation a0) { return null; }
    public TextureManager getTextureManager() { return null; }
    public static Minecraft getInstance() { return null; }
    public void setScreen(Screen a0) {}
}
