// Stand-in for the host's mezz.jei.api.runtime.IRecipesGui: opens the recipe view for a focus.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IFocus;

public interface IRecipesGui {
    <V> void show(IFocus<V> focus);
}
