// Stand-in for the host's mezz.jei.api.helpers.IJeiHelpers: only what the mod calls, not the real thing.
package mezz.jei.api.helpers;

import mezz.jei.api.recipe.IFocusFactory;

public interface IJeiHelpers {
    default IFocusFactory getFocusFactory() { return null; }
    default IGuiHelper getGuiHelper() { return null; }
}
