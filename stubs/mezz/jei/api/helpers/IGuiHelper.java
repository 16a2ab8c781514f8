// Stand-in for the host's mezz.jei.api.helpers.IGuiHelper: only what the mod calls, not the real thing.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    default IDrawable createBlankDrawable(int a0, int a1) { return null; }
    default IDrawable createDrawableItemLike(ItemLike a0) { return null; }
    default IDrawable createDrawableItemStack(ItemStack a0) { return null; }
}
