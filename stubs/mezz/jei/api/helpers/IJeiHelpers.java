// Stand-in for the host's mezz.jei.api.helpers.IJeiHelpers: access to the helpers.
package mezz.jei.api.helpers;

import mezz.jei.api.recipe.IFocusFactory;

public interface IJeiHelpers {
    IFocusFactory getFocusFactory();
    IGuiHelper getGuiHelper();
}
