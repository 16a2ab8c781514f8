// Stand-in for the host's mezz.jei.api.gui.ingredient.IRecipeSlotsView: only what the mod calls, not the real thing.
package mezz.jei.api.gui.ingredient;


public interface IRecipeSlotsView {
}
