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
    <I> T addIngredient(IIngredientType<I> ingredientType, I ingredient);
    T addFluidStack(Fluid fluid, long amount, DataComponentPatch componentPatch);
    T addIngredients(Ingredient ingredient);
    T addItemLike(ItemLike itemLike);
    T addItemStack(ItemStack stack);
    T addItemStacks(List<ItemStack> stacks);
}
