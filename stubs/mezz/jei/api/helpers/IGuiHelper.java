// Stand-in for the host's mezz.jei.api.helpers.IGuiHelper: drawables (blank areas, item icons).
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public interface IGuiHelper {
    default IDrawable createBlankDrawable(int a0, int a1) {
        return new IDrawable() {
            public int getWidth() { return a0; }
            public int getHeight() { return a1; }
            public void draw(GuiGraphics g, int x, int y) {}
        };
    }
    default IDrawable createDrawableItemLike(ItemLike a0) { return createDrawableItemStack(new ItemStack(a0)); }
    default IDrawable createDrawableItemStack(ItemStack a0) {
        return new IDrawable() {
            public int getWidth() { return 16; }
            public int getHeight() { return 16; }
            public void draw(GuiGraphics g, int x, int y) { g.renderItem(a0, x, y); }
        };
    }
}
