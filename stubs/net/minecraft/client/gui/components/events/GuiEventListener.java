// Stand-in for the host's net.minecraft.client.gui.components.events.GuiEventListener: input callbacks (all default to "not handled").
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }
    default boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }
    default boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }
    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }
    default boolean charTyped(char codePoint, int modifiers) { return false; }
    default boolean isMouseOver(double mouseX, double mouseY) { return false; }
    /**
     * In the real interface, setFocused and isFocused have no default body.
     */
    default void setFocused(boolean focused) {}
    default boolean isFocused() { return false; }
}
