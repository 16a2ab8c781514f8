// Stand-in for the host's mezz.jei.api.recipe.RecipeType: only what the mod calls, not the real thing.
package mezz.jei.api.recipe;


public class RecipeType<T> {
    public static <T> RecipeType<T> create(String a0, String a1, Class<? extends T> a2) { return null; }
}
