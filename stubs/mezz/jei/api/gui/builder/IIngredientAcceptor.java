// Stand-in for the host's mezz.jei.api.gui.builder.IIngredientAcceptor: only what the mod calls, not the real thing.
package mezz.jei.api.gui.builder;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.item.ItemStack;
import java.util.List;

public interface IIngredientAcceptor<T extends IIngredientAcceptor<T>> {
    default <I> T addIngredient(IIngredientType<I> a0, I a1) { return null; }
    default T addFluidStack(Fluid a0, long a1, DataComponentPatch a2) { return null; }
    default T addIngredients(Ingredient a0) { return null; }
    default T addItemLike(ItemLike a0) { return null; }
    default T addItemStack(ItemStack a0) { return null; }
    default T addItemStacks(List<ItemStack> a0) { return null; }
}
