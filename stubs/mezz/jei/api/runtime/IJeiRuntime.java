// Stand-in for the host's mezz.jei.api.runtime.IJeiRuntime: what plugins get once JEI is running.
package mezz.jei.api.runtime;

import mezz.jei.api.helpers.IJeiHelpers;

public interface IJeiRuntime {
    IJeiHelpers getJeiHelpers();
    IRecipesGui getRecipesGui();
}
