// Stand-in for the host's mezz.jei.api.runtime.IRecipesGui: only what the mod calls, not the real thing.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IFocus;

public interface IRecipesGui {
    default <V> void show(IFocus<V> a0) {}
}
