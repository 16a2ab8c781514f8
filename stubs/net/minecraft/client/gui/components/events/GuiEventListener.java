// Stand-in for the host's net.minecraft.client.gui.components.events.GuiEventListener: only what the mod calls, not the real thing.
package net.minecraft.client.gui.components.events;


public interface GuiEventListener {
    default boolean mouseDragged(double a0, double a1, int a2, double a3, double a4) { return false; }
}
