// Stand-in for the host's mezz.jei.api.recipe.IFocus: "show recipes where this ingredient has this role".
package mezz.jei.api.recipe;

import mezz.jei.api.ingredients.IIngredientType;

public interface IFocus<V> {
    IIngredientType<V> getType();
    V getValue();
}
