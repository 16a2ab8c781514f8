// Stand-in for the host's mezz.jei.api.gui.widgets.IRecipeExtrasBuilder: adds widgets and input listeners to a page.
package mezz.jei.api.gui.widgets;

import mezz.jei.api.gui.inputs.IJeiGuiEventListener;

public interface IRecipeExtrasBuilder {
    void addGuiEventListener(IJeiGuiEventListener listener);
    void addWidget(IRecipeWidget widget);
}
