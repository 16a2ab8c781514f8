// Stand-in for the host's net.minecraft.client.gui.navigation.ScreenRectangle: only what the mod calls, not the real thing.
package net.minecraft.client.gui.navigation;


public class ScreenRectangle {
    public ScreenRectangle(int a0, int a1, int a2, int a3) {}
}
