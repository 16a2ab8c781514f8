// Stand-in for the host's mezz.jei.api.gui.widgets.IRecipeWidget: only what the mod calls, not the real thing.
package mezz.jei.api.gui.widgets;

import net.minecraft.client.gui.GuiGraphics;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import net.minecraft.client.gui.navigation.ScreenPosition;

public interface IRecipeWidget {
    default ScreenPosition getPosition() { return null; }
    default void drawWidget(GuiGraphics guiGraphics, double mouseX, double mouseY) {}
    default void getTooltip(ITooltipBuilder tooltip, double mouseX, double mouseY) {}
}
