// Stand-in for the host's mezz.jei.api.gui.builder.IIngredientAcceptor: takes the ingredients of a slot.
package mezz.jei.api.gui.builder;

import java.util.List;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

public interface IIngredientAcceptor<T extends IIngredientAcceptor<T>> {
    <I> T addIngredient(IIngredientType<I> a0, I a1);
    T addFluidStack(Fluid a0, long a1, DataComponentPatch a2);
    T addIngredients(Ingredient a0);
    T addItemLike(ItemLike a0);
    T addItemStack(ItemStack a0);
    T addItemStacks(List<ItemStack> a0);
}
