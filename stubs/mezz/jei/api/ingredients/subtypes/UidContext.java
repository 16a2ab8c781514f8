// Stand-in for the host's mezz.jei.api.ingredients.subtypes.UidContext: only what the mod calls, not the real thing.
package mezz.jei.api.ingredients.subtypes;


public enum UidContext {
    ;
}
