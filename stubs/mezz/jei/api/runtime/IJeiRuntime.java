// Stand-in for the host's mezz.jei.api.runtime.IJeiRuntime: only what the mod calls, not the real thing.
package mezz.jei.api.runtime;

import mezz.jei.api.helpers.IJeiHelpers;

public interface IJeiRuntime {
    default IJeiHelpers getJeiHelpers() { return null; }
    default IRecipesGui getRecipesGui() { return null; }
}
