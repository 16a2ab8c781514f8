// Stand-in for the host's mezz.jei.api.gui.ingredient.IRecipeSlotView: a laid-out slot (role and ingredients).
package mezz.jei.api.gui.ingredient;


public interface IRecipeSlotView {
}
