// Stand-in for the host's net.minecraft.client.gui.navigation.ScreenPosition: a point on the screen.
package net.minecraft.client.gui.navigation;

public record ScreenPosition(int x, int y) {
}
