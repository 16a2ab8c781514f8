/*
 * Draws fluid tank gauges on screens. renderFluidGauge paints a dark frame and then calls
 * renderFluidBar inside a 2-pixel inset. The bar scales the fluid amount to a pixel height and
 * tiles the fluid's tinted still texture upward from the bottom, clipped by a scissor. Shine and
 * shadow strips are drawn afterwards so they sit on top of the fluid.
 */
package de.drarovel.overdrive.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Shared {@link GuiGraphics} rendering for fluid tank gauges.
 */
public class FluidRenderHelper {

    /** The gauge frame plus the fluid bar inside it. */
    public static void renderFluidGauge(GuiGraphics g, FluidStack stack, int capacity, int x, int y, int width, int height) {
        g.fill(x, y, x + width, y + height, 0xFF050509);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF101012);
        renderFluidBar(g, stack, capacity, x + 2, y + 2, width - 4, height - 4);
        // The left shine and right shadow are drawn after the bar so they overlay the fluid.
        g.fill(x + 2, y + 2, x + 4, y + height - 2, 0x18FFFFFF);
        g.fill(x + width - 2, y + 2, x + width - 1, y + height - 2, 0x66000000);
    }

    /** Just the fluid fill itself, bottom-anchored and tiled in 16px steps inside the given bounds. */
    public static void renderFluidBar(GuiGraphics g, FluidStack stack, int capacity, int x, int y, int width, int height) {
        if (stack.isEmpty() || capacity <= 0) return;
        // The long multiply keeps large amounts from overflowing, and min clamps overfull tanks;
        // 4000 of 8000 in a 50-pixel bar gives 25.
        int filledHeight = (int) Math.min(height, (long) stack.getAmount() * height / capacity);
        if (filledHeight <= 0) return;

        IClientFluidTypeExtensions props = IClientFluidTypeExtensions.of(stack.getFluid());
        ResourceLocation stillTexture = props.getStillTexture(stack);
        if (stillTexture == null) return;

        TextureAtlasSprite sprite = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
                .apply(stillTexture);
        int tint = props.getTintColor(stack);

        float alpha = ((tint >> 24) & 0xFF) / 255f;
        // A tint with a zero alpha byte is drawn opaque rather than invisible.
        if (alpha == 0) alpha = 1f;
        float red = ((tint >> 16) & 0xFF) / 255f;
        float green = ((tint >> 8) & 0xFF) / 255f;
        float blue = (tint & 0xFF) / 255f;

        int renderY = y + height - filledHeight;
        g.enableScissor(x, renderY, x + width, y + height);
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(red, green, blue, alpha);
        // With y=0, height=50 and 25 filled, tiles start at rows 34 and 18; the scissor trims the
        // second to rows 25 to 50.
        for (int tileY = y + height - 16; tileY > renderY - 16; tileY -= 16) {
            for (int tileX = x; tileX < x + width; tileX += 16) {
                g.blit(tileX, tileY, 0, 16, 16, sprite);
            }
        }
        // Resets the shader color so later draws are not tinted by the fluid color.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        g.disableScissor();

        // A 2-pixel surface highlight, clamped so it never extends below the bar.
        g.fill(x, renderY, x + width, Math.min(renderY + 2, y + height), 0x45FFFFFF);
        if (width >= 6 && filledHeight >= 6) {
            g.fill(x + 1, renderY + 2, x + 3, Math.min(renderY + 6, y + height), 0x30FFFFFF);
        }
        RenderSystem.disableBlend();
    }
}
