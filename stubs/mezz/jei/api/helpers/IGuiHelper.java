// Stand-in for the host's mezz.jei.api.helpers.IGuiHelper: drawables (blank areas, item icons).
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Unlike JEI, where its own helper implements these, the stub gives them default bodies: the blank
 * drawable draws nothing, and the item icon is 16 by 16.
 */
public interface IGuiHelper {
    default IDrawable createBlankDrawable(int width, int height) {
        return new IDrawable() {
            public int getWidth() { return width; }
            public int getHeight() { return height; }
            public void draw(GuiGraphics g, int x, int y) {}
        };
    }
    default IDrawable createDrawableItemLike(ItemLike itemLike) { return createDrawableItemStack(new ItemStack(itemLike)); }
    default IDrawable createDrawableItemStack(ItemStack stack) {
        return new IDrawable() {
            public int getWidth() { return 16; }
            public int getHeight() { return 16; }
            public void draw(GuiGraphics g, int x, int y) { g.renderItem(stack, x, y); }
        };
    }
}
