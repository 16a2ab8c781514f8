// Stand-in for the host's net.minecraft.client.gui.GuiGraphics: draws nothing, RECORDS what it was asked to draw
// (strings, fills, items, tooltips, sprites) at screen positions (the pose stack's translation applied).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import org.joml.Vector3f;

public class GuiGraphics {
    public record DrawnString(String text, int x, int y, int color) {}
    public record Fill(int x1, int y1, int x2, int y2, int color) {}
    public record DrawnItem(ItemStack stack, int x, int y) {}
    public record Tooltip(List<String> lines, int x, int y) {}
    public record Blit(Object texture, int x, int y, int width, int height) {}

    /** Everything drawn, in order (stand-in). */
    public final List<DrawnString> strings = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public int scissorDepth;

    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public PoseStack pose() { return pose; }
    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
    public void flush() { bufferSource.endBatch(); }


    /**
     * Only the pose's translation is applied, rounded to whole pixels; scale and rotation are
     * ignored, while the real drawing uses the whole matrix.
     */
    private int tx(int x) { return x + Math.round(pose.last().pose().getTranslation(new Vector3f()).x); }
    private int ty(int y) { return y + Math.round(pose.last().pose().getTranslation(new Vector3f()).y); }

    /** Stand-in: all recorded strings' text. */
    public List<String> texts() { return strings.stream().map(DrawnString::text).toList(); }

    /** Stand-in: forgets what was drawn. */
    public void clear() { strings.clear(); fills.clear(); items.clear(); tooltips.clear(); blits.clear(); }

    private int record(Font font, String text, int x, int y, int color) {
        strings.add(new DrawnString(text, tx(x), ty(y), color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return record(font, Font.plain(text), x, y, color); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) { return record(font, Font.plain(text), x, y, color); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) { return record(font, Font.plain(text), x, y, color); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) { return record(font, Font.plain(text), x, y, color); }
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) { return record(font, text, x, y, color); }
    public int drawString(Font font, String text, int x, int y, int color) { return record(font, text, x, y, color); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { String s = Font.plain(text); record(font, s, x - font.width(s) / 2, y, color); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { record(font, text, x - font.width(text) / 2, y, color); }

    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) { blits.add(new Blit(sprite, tx(x), ty(y), width, height)); }
    /**
     * Counts nesting but clips nothing, so draws outside the rectangle are still recorded; the
     * real call limits drawing to it.
     */
    public void enableScissor(int minX, int minY, int maxX, int maxY) { scissorDepth++; }
    public void disableScissor() { scissorDepth = Math.max(0, scissorDepth - 1); }
    public void fill(int minX, int minY, int maxX, int maxY, int color) { fills.add(new Fill(tx(minX), ty(minY), tx(maxX), ty(maxY), color)); }
    public void renderItem(ItemStack stack, int x, int y) { items.add(new DrawnItem(stack, tx(x), ty(y))); }
    /**
     * Records nothing, while the real method draws the stack count and durability bar.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {}
    /**
     * Drops the tooltip image and keeps the raw mouse position, without the pose translation the
     * other records get.
     */
    public void renderTooltip(Font font, List<Component> tooltipLines, Optional<TooltipComponent> tooltipImage, int mouseX, int mouseY) { tooltips.add(new Tooltip(tooltipLines.stream().map(Font::plain).toList(), mouseX, mouseY)); }
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) { renderTooltip(font, List.of(text), Optional.empty(), mouseX, mouseY); }
}
