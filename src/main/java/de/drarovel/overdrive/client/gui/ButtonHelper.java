/*
 * A custom-drawn button that replaces the default texture with a bordered flat box, a hover
 * highlight, an accent strip and a centered label. Colors come from three states checked in order:
 * inactive, then hovered or focused, then normal. Blending is switched on for the whole draw so
 * the translucent highlight colors mix with what is beneath. Clicks are dropped while the button
 * is inactive.
 */
package de.drarovel.overdrive.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ButtonHelper extends Button {
    private static final int COL_BG_NORMAL = 0xFF1E1E26;
    private static final int COL_BG_HOVER = 0xFF2A2A35;
    private static final int COL_BG_DISABLED = 0xFF18181C;
    private static final int COL_BORDER_NORMAL = 0xFF3F3F4C;
    private static final int COL_BORDER_HOVER = 0xFF00F0FF;
    private static final int COL_BORDER_DISABLED = 0xFF2C2C35;
    private static final int COL_TEXT_NORMAL = 0xFFD1D5DB;
    private static final int COL_TEXT_HOVER = 0xFFFFFFFF;
    private static final int COL_TEXT_DISABLED = 0xFF555560;
    private static final int COL_HIGHLIGHT = 0x44FFFFFF;

    private final int accentColor;

    /**
     * Only the alpha byte of accentColor reaches the screen; the accent strip's RGB is always a
     * fixed gray.
     */
    public ButtonHelper(int x, int y, int width, int height, Component message, OnPress onPress, int accentColor) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        this.accentColor = accentColor;
    }

    public ButtonHelper(int x, int y, int width, int height, Component message, OnPress onPress) {
        // Defaults the accent to the opaque cyan hover border color, so the bottom strip is drawn
        // fully opaque.
        this(x, y, width, height, message, onPress, COL_BORDER_HOVER);
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY();
        int w = width, h = height;
        boolean hovered = isHoveredOrFocused();
        boolean enabled = active;

        int bgColor, borderColor;
        // Inactive is tested first, so a disabled button never shows hover colors even when the
        // mouse is over it.
        if (!active) {
            bgColor = COL_BG_DISABLED;
            borderColor = COL_BORDER_DISABLED;
        } else if (isHoveredOrFocused()) {
            bgColor = COL_BG_HOVER;
            borderColor = COL_BORDER_HOVER;
        } else {
            bgColor = COL_BG_NORMAL;
            borderColor = COL_BORDER_NORMAL;
        }

        int textColor = active ? (isHoveredOrFocused() ? COL_TEXT_HOVER : COL_TEXT_NORMAL) : COL_TEXT_DISABLED;

        // Enable alpha blending for transparency support
        RenderSystem.enableBlend();

        // Draw border
        g.fill(getX(), getY(), getX() + width, getY() + height, borderColor);
        // Draw background
        g.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, bgColor);

        // Top highlight (only on hover)
        if (isHoveredOrFocused() && active) {
            g.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + 2, COL_HIGHLIGHT);
        }

        // Accent bar at bottom: the accent's alpha with a fixed gray
        if (active) {
            // Keeps the accent's alpha and forces the RGB to 0x44 gray; for example accent
            // 0xFF00F0FF gives 0xFF444444.
            int dimAccent = (accentColor & 0xFF000000) | 0x00444444;
            g.fill(getX() + 1, getY() + height - 2, getX() + width - 1, getY() + height - 1, dimAccent);
        }

        // Draw text
        int adjustedTextColor = active ? (isHoveredOrFocused() ? COL_TEXT_HOVER : COL_TEXT_NORMAL) : COL_TEXT_DISABLED;
        int textX = getX() + width / 2;
        // Subtracting 8 centers an 8-pixel text line vertically; a height of 20 puts the text 6
        // pixels below the top.
        int textY = getY() + (height - 8) / 2;

        Minecraft mc = Minecraft.getInstance();
        g.drawCenteredString(mc.font, getMessage(), textX, textY, adjustedTextColor);

        RenderSystem.disableBlend();
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Skipping super.onClick means the press callback does not fire for an inactive button.
        if (active) {
            super.onClick(mouseX, mouseY);
        }
    }
}
