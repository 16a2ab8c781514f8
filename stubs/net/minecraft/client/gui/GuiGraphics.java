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

    public int drawString(Font a0, Component a1, int a2, int a3, int a4) { return record(a0, Font.plain(a1), a2, a3, a4); }
    public int drawString(Font a0, Component a1, int a2, int a3, int a4, boolean a5) { return record(a0, Font.plain(a1), a2, a3, a4); }
    public int drawString(Font a0, FormattedCharSequence a1, int a2, int a3, int a4, boolean a5) { return record(a0, Font.plain(a1), a2, a3, a4); }
    public int drawString(Font a0, FormattedCharSequence a1, int a2, int a3, int a4) { return record(a0, Font.plain(a1), a2, a3, a4); }
    public int drawString(Font a0, String a1, int a2, int a3, int a4, boolean a5) { return record(a0, a1, a2, a3, a4); }
    public int drawString(Font a0, String a1, int a2, int a3, int a4) { return record(a0, a1, a2, a3, a4); }
    public void drawCenteredString(Font a0, Component a1, int a2, int a3, int a4) { String s = Font.plain(a1); record(a0, s, a2 - a0.width(s) / 2, a3, a4); }
    public void drawCenteredString(Font a0, String a1, int a2, int a3, int a4) { record(a0, a1, a2 - a0.width(a1) / 2, a3, a4); }

    public void blit(int a0, int a1, int a2, int a3, int a4, TextureAtlasSprite a5) { blits.add(new Blit(a5, tx(a0), ty(a1), a3, a4)); }
    public void enableScissor(int a0, int a1, int a2, int a3) { scissorDepth++; }
    public void disableScissor() { scissorDepth = Math.max(0, scissorDepth - 1); }
    public void fill(int a0, int a1, int a2, int a3, int a4) { fills.add(new Fill(tx(a0), ty(a1), tx(a2), ty(a3), a4)); }
    public void renderItem(ItemStack a0, int a1, int a2) { items.add(new DrawnItem(a0, tx(a1), ty(a2))); }
    public void renderItemDecorations(Font a0, ItemStack a1, int a2, int a3) {}
    public void renderTooltip(Font a0, List<Component> a1, Optional<TooltipComponent> a2, int a3, int a4) { tooltips.add(new Tooltip(a1.stream().map(Font::plain).toList(), a3, a4)); }
    public void renderTooltip(Font a0, Component a1, int a2, int a3) { renderTooltip(a0, List.of(a1), Optional.empty(), a2, a3); }
}
