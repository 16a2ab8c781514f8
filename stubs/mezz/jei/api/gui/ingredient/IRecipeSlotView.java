// Stand-in for the host's mezz.jei.api.gui.ingredient.IRecipeSlotView: a laid-out slot (role and ingredients).
package mezz.jei.api.gui.ingredient;

import java.util.stream.Stream;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeSlotView {
    RecipeIngredientRole getRole();
    <T> Stream<T> getIngredients(IIngredientType<T> type);
}
