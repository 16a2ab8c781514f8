// Stand-in for the host's mezz.jei.api.gui.ingredient.IRecipeSlotsView: all slots of a laid-out recipe.
package mezz.jei.api.gui.ingredient;


public interface IRecipeSlotsView {
}
