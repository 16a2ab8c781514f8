// Stand-in for the host's mezz.jei.api.ingredients.subtypes.UidContext: where an ingredient uid is used.
package mezz.jei.api.ingredients.subtypes;

public enum UidContext {
    Ingredient, Recipe;
}
