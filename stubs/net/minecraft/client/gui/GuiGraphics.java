// Stand-in for the host's net.minecraft.client.gui.GuiGraphics: only what the mod calls, not the real thing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public class GuiGraphics {
    public int drawString(Font a0, Component a1, int a2, int a3, int a4) { return 0; }
    public int drawString(Font a0, Component a1, int a2, int a3, int a4, boolean a5) { return 0; }
    public int drawString(Font a0, FormattedCharSequence a1, int a2, int a3, int a4, boolean a5) { return 0; }
    public int drawString(Font a0, String a1, int a2, int a3, int a4, boolean a5) { return 0; }
    public void blit(int a0, int a1, int a2, int a3, int a4, TextureAtlasSprite a5) {}
    public void disableScissor() {}
    public void drawCenteredString(Font a0, Component a1, int a2, int a3, int a4) {}
    public void drawCenteredString(Font a0, String a1, int a2, int a3, int a4) {}
    public void enableScissor(int a0, int a1, int a2, int a3) {}
    public void fill(int a0, int a1, int a2, int a3, int a4) {}
    public void renderItem(ItemStack a0, int a1, int a2) {}
    public void renderItemDecorations(Font a0, ItemStack a1, int a2, int a3) {}
    public void renderTooltip(Font a0, List<Component> a1, Optional<TooltipComponent> a2, int a3, int a4) {}
}
