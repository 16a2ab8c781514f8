// Stand-in for the host's mezz.jei.api.ingredients.IIngredientRenderer: only what the mod calls, not the real thing.
package mezz.jei.api.ingredients;

import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.GuiGraphics;
import java.util.List;
import net.minecraft.world.item.TooltipFlag;

public interface IIngredientRenderer<T> {
    default List<Component> getTooltip(T ingredient, TooltipFlag tooltipFlag) { return null; }
    default int getHeight() { return 0; }
    default int getWidth() { return 0; }
    default void render(GuiGraphics guiGraphics, T ingredient) {}
}
