// Stand-in for the host's mezz.jei.api.recipe.IFocusGroup: the focuses a page is shown for.
package mezz.jei.api.recipe;

import java.util.List;

public interface IFocusGroup {
    IFocusGroup EMPTY = List::of;

    List<IFocus<?>> getAllFocuses();

    default boolean isEmpty() { return getAllFocuses().isEmpty(); }
}
