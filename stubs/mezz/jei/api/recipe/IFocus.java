// Stand-in for the host's mezz.jei.api.recipe.IFocus: only what the mod calls, not the real thing.
package mezz.jei.api.recipe;


public interface IFocus<V> {
}
