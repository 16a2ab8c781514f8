// Stand-in for the host's mezz.jei.api.ingredients.IIngredientHelper: only what the mod calls, not the real thing.
package mezz.jei.api.ingredients;

import net.minecraft.resources.ResourceLocation;
import mezz.jei.api.ingredients.subtypes.UidContext;

public interface IIngredientHelper<V> {
    default IIngredientType<V> getIngredientType() { return null; }
    default ResourceLocation getResourceLocation(V ingredient) { return null; }
    default String getDisplayName(V ingredient) { return null; }
    default String getErrorInfo(V ingredient) { return null; }
    default String getUniqueId(V ingredient, UidContext context) { return null; }
    default V copyIngredient(V ingredient) { return null; }
}
