// Stand-in for the host's net.minecraft.client.gui.components.events.GuiEventListener: input callbacks (all default to "not handled").
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double a0, double a1, int a2) { return false; }
    default boolean mouseReleased(double a0, double a1, int a2) { return false; }
    default boolean mouseDragged(double a0, double a1, int a2, double a3, double a4) { return false; }
    default boolean mouseScrolled(double a0, double a1, double a2, double a3) { return false; }
    default boolean keyPressed(int a0, int a1, int a2) { return false; }
    default boolean charTyped(char a0, int a1) { return false; }
    default boolean isMouseOver(double a0, double a1) { return false; }
    default void setFocused(boolean a0) {}
    default boolean isFocused() { return false; }
}
