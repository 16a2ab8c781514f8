// Stand-in for the host's net.minecraft.client.Minecraft: only what the mod calls, not the real thing.
package net.minecraft.client;

import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The client singleton. The stand-in launcher fills level and player when the world starts; tests
 * set hitResult to say what the player looks at. Drawing helpers record or do nothing.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** Scaled GUI size the screens are laid out in (an 854x480 window at GUI scale 2). */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    public ClientLevel level;
    public Font font = new Font();
    public HitResult hitResult;
    public KeyboardHandler keyboardHandler = new KeyboardHandler();
    public LocalPlayer player;
    public Options options = new Options();
    public Screen screen;

    private BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private BlockRenderDispatcher blockRenderer;
    private EntityModelSet entityModels;
    private TextureManager textureManager;

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        if (blockEntityRenderDispatcher == null) blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
        return blockEntityRenderDispatcher;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        if (blockRenderer == null) blockRenderer = new BlockRenderDispatcher();
        return blockRenderer;
    }

    public EntityModelSet getEntityModels() {
        if (entityModels == null) entityModels = new EntityModelSet();
        return entityModels;
    }

    /** Sprites of an atlas by texture id (the stand-in has no pixels, only named sprites). */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlasLocation) {
        return id -> new TextureAtlasSprite();
    }

    public TextureManager getTextureManager() {
        if (textureManager == null) textureManager = new TextureManager();
        return textureManager;
    }

    public static Minecraft getInstance() { return INSTANCE; }

    /** Closes the open screen (removed()) and opens the new one, laid out at the GUI size; null closes. */
    public void setScreen(Screen newScreen) {
        Screen old = this.screen;
        if (old != null && old != newScreen) old.removed();
        this.screen = newScreen;
        if (newScreen != null) newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** One client tick: the payloads sent to the client, ClientTickEvent.Pre on the game bus, the open screen's tick, ClientTickEvent.Post. */
    public void tick() {
        PacketDistributor.standInHandOver(PacketDistributor.TO_CLIENT);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
