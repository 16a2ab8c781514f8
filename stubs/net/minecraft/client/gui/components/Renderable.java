// Stand-in for the host's net.minecraft.client.gui.components.Renderable: only what the mod calls, not the real thing.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable {
    default void render(GuiGraphics a0, int a1, int a2, float a3) {}
}
