// Stand-in for the host's net.minecraft.client.gui.screens.Screen: widgets, layout at init(minecraft, w, h), input
// dispatch to the children (click focuses, keys and chars go to the focused child), and drawing into a GuiGraphics.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.Font;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.world.item.ItemStack;

public abstract class Screen implements Renderable, GuiEventListener {
    /** Stand-in: what hasControlDown answers (tests may set it). */
    public static boolean controlDown;

    public final Component title;
    public Font font;
    public Minecraft minecraft;
    public final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    public int height;
    public int width;
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component a0) { this.title = a0; }

    public Component getTitle() { return title; }

    /** Lays the screen out for the given size: clears the widgets and calls init(). */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        setFocused(null);
        init();
    }

    protected void init() {}

    public void tick() {}

    public void removed() {}

    public boolean shouldCloseOnEsc() { return true; }


    public void onClose() { minecraft.setScreen(null); }

    public List<? extends GuiEventListener> children() { return children; }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T a0) {
        renderables.add(a0);
        children.add(a0);
        return a0;
    }

    protected <T extends GuiEventListener & NarratableEntry> T addWidget(T a0) {
        children.add(a0);
        return a0;
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
    }

    public void render(GuiGraphics a0, int a1, int a2, float a3) {
        renderBackground(a0, a1, a2, a3);
        for (Renderable r : new ArrayList<>(renderables)) r.render(a0, a1, a2, a3);
    }

    public void renderBackground(GuiGraphics a0, int a1, int a2, float a3) {}

    // ---- input ----

    public GuiEventListener getFocused() { return focused; }

    public void setFocused(GuiEventListener a0) {
        if (focused == a0) return;
        if (focused != null) focused.setFocused(false);
        focused = a0;
        if (a0 != null) a0.setFocused(true);
    }

    public boolean isDragging() { return dragging; }

    public void setDragging(boolean dragging) { this.dragging = dragging; }

    public boolean mouseClicked(double a0, double a1, int a2) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.mouseClicked(a0, a1, a2)) {
                setFocused(child);
                if (a2 == 0) setDragging(true);
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(double a0, double a1, int a2) {
        setDragging(false);
        return focused != null && focused.mouseReleased(a0, a1, a2);
    }

    public boolean mouseDragged(double a0, double a1, int a2, double a3, double a4) {
        return focused != null && dragging && a2 == 0 && focused.mouseDragged(a0, a1, a2, a3, a4);
    }

    public boolean mouseScrolled(double a0, double a1, double a2, double a3) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.isMouseOver(a0, a1) && child.mouseScrolled(a0, a1, a2, a3)) return true;
        }
        return false;
    }

    /** Escape (256) closes the screen; other keys go to the focused child. */
    public boolean keyPressed(int a0, int a1, int a2) {
        if (a0 == 256 && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(a0, a1, a2);
    }

    public boolean charTyped(char a0, int a1) { return focused != null && focused.charTyped(a0, a1); }

    public static List<Component> getTooltipFromItem(Minecraft a0, ItemStack a1) { return new ArrayList<>(List.of(a1.getHoverName())); }
    public static boolean hasControlDown() { return controlDown; }
}
