// Stand-in for the host's mezz.jei.api.gui.inputs.IJeiGuiEventListener: only what the mod calls, not the real thing.
package mezz.jei.api.gui.inputs;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public interface IJeiGuiEventListener {
    default ScreenRectangle getArea() { return null; }
    default boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }
    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }
}
