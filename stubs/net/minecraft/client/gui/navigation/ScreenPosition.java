// Stand-in for the host's net.minecraft.client.gui.navigation.ScreenPosition: only what the mod calls, not the real thing.
package net.minecraft.client.gui.navigation;


public class ScreenPosition {
    public ScreenPosition(int a0, int a1) {}
}
