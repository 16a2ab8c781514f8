// Stand-in for the host's mezz.jei.api.gui.drawable.IDrawable: something JEI draws at a position.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    int getWidth();
    int getHeight();
    void draw(GuiGraphics g, int x, int y);
}
