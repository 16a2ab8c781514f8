// Stand-in for the host's mezz.jei.api.gui.widgets.IRecipeExtrasBuilder: only what the mod calls, not the real thing.
package mezz.jei.api.gui.widgets;

import mezz.jei.api.gui.inputs.IJeiGuiEventListener;

public interface IRecipeExtrasBuilder {
    default void addGuiEventListener(IJeiGuiEventListener a0) {}
    default void addWidget(IRecipeWidget a0) {}
}
