// Stand-in for the host's mezz.jei.api.gui.inputs.IJeiGuiEventListener: only what the mod calls, not the real thing.
package mezz.jei.api.gui.inputs;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public interface IJeiGuiEventListener {
    default ScreenRectangle getArea() { return null; }
    default boolean mouseClicked(double a0, double a1, int a2) { return false; }
    default boolean mouseScrolled(double a0, double a1, double a2, double a3) { return false; }
}
