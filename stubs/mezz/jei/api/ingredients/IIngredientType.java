// Stand-in for the host's mezz.jei.api.ingredients.IIngredientType: only what the mod calls, not the real thing.
package mezz.jei.api.ingredients;

import java.util.Optional;

public interface IIngredientType<T> {
    default Class<? extends T> getIngredientClass() { return null; }
    default Optional<T> castIngredient(Object ingredient) { return null; }
    default String getUid() { return null; }
}
