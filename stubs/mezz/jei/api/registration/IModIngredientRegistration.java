// Stand-in for the host's mezz.jei.api.registration.IModIngredientRegistration: registers a mod's ingredient type.
package mezz.jei.api.registration;

import com.mojang.serialization.Codec;
import java.util.Collection;
import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;

public interface IModIngredientRegistration {
    <V> void register(IIngredientType<V> a0, Collection<V> a1, IIngredientHelper<V> a2, IIngredientRenderer<V> a3, Codec<V> a4);
}
