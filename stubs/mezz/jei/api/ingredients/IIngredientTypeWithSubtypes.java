// Stand-in for the host's mezz.jei.api.ingredients.IIngredientTypeWithSubtypes: only what the mod calls, not the real thing.
package mezz.jei.api.ingredients;


public interface IIngredientTypeWithSubtypes<B, I> extends IIngredientType<I> {
}
