// Stand-in for the host's net.neoforged.fml.ModList: only what the mod calls, not the real thing.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The mods present. The stand-in counts the host parts it replaces as loaded: minecraft, neoforge,
 * jei and theoneprobe, plus each mod the launcher constructs.
 */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>(Set.of("minecraft", "neoforge", "jei", "theoneprobe"));

    public boolean isLoaded(String modId) { return loaded.contains(modId); }
    public static ModList get() { return INSTANCE; }

    /** Stand-in only: the launcher adds each mod it constructs. */
    public void add(String modId) { loaded.add(modId); }

}
