/*
 * Holds the fixed set of four antimatter types and the synced registry they belong to, and
 * resolves a type from its id. The list builds each instance once, the public constants are taken
 * from it by position, and the static block indexes it by id. Lookups check that index first and
 * then fall back to scanning the registry. register must be called with the mod event bus so the
 * registry is added when NewRegistryEvent fires.
 */
package de.drarovel.overdrive.antimatter;

import de.drarovel.overdrive.Overdrive;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegistryBuilder;

/** Antimaterie-Registry mit festen Element-Instanzen. */
public final class ODAntimatters {

    /** Resource-Key fuer das Antimaterie-Registry. */
    public static final ResourceKey<Registry<Antimatter>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(Overdrive.id("antimatter"));

    /** Das Antimaterie-Registry. */
    public static final Registry<Antimatter> REGISTRY = new RegistryBuilder<>(REGISTRY_KEY).sync(true).create();

    /** Alle Antimaterie-Typen als feste Instanzen — Identitaet per {@code ==} stabil. */
    private static final List<Antimatter> TYPES = List.of(
            new Antimatter(Overdrive.id("antiprotons"),            "antimatter.overdrive.antiprotons",            0xFFD500FF),
            new Antimatter(Overdrive.id("decelerated_antiprotons"), "antimatter.overdrive.decelerated_antiprotons", 0xFFFF5A00),
            new Antimatter(Overdrive.id("cooled_antiprotons"),      "antimatter.overdrive.cooled_antiprotons",      0xFF2E7BFF),
            new Antimatter(Overdrive.id("positrons"),               "antimatter.overdrive.positrons",               0xFFFF00D4)
    );

    /** Index fuer O(1)-Lookup per [ResourceLocation]. */
    private static final Map<ResourceLocation, Antimatter> BY_ID = new LinkedHashMap<>();

    /**
     * These constants depend on the order of TYPES: index 0 is the antiprotons entry and index 3
     * the positrons entry. Reordering the list without updating these indices binds the wrong
     * instances.
     */
    public static final Antimatter ANTIPROTONS              = TYPES.get(0);
    public static final Antimatter DECELERATED_ANTIPROTONS  = TYPES.get(1);
    public static final Antimatter COOLED_ANTIPROTONS       = TYPES.get(2);
    public static final Antimatter POSITRONS                = TYPES.get(3);

    static {
        // Static initializers run in text order, so this block runs after TYPES and BY_ID exist.
        // If two entries shared an id, the later one would replace the earlier in the map.
        for (Antimatter t : TYPES) {
            BY_ID.put(t.id(), t);
        }
    }

    private ODAntimatters() {}

    /** Registriert das Registry beim Mod-Event-Bus. */
    public static void register(IEventBus modEventBus) {
        // The registry is only added once the event fires, so this must be called during mod
        // construction, before that event is posted.
        modEventBus.addListener(NewRegistryEvent.class, event -> event.register(REGISTRY));
    }

    /** Liste aller festen Antimaterie-Typen. */
    public static List<Antimatter> getTypes() {
        return TYPES;
    }

    /**
     * Sucht einen {@link Antimatter} per [ResourceLocation].
     * Zuerst Lookup in der festen Liste; faellt zurueck auf das Registry.
     */
    public static Antimatter get(ResourceLocation id) {
        // A null id returns null rather than failing on the map lookup.
        if (id == null) return null;
        // The four fixed types are found here in one map lookup without touching the registry.
        Antimatter direct = BY_ID.get(id);
        if (direct != null) return direct;
        // Ids not in the fixed list are found by a linear scan over every registry entry,
        // comparing with equals. If nothing matches, the method returns null.
        for (Antimatter a : REGISTRY) {
            if (id.equals(a.id())) return a;
        }
        return null;
    }

    /** Ermittelt den [ResourceLocation]-Key einer Antimaterie-Instanz. */
    public static ResourceLocation getKey(Antimatter antimatter) {
        // Returns the id the instance carries, not a registry lookup, so it also works for a type
        // never added to the registry. A null input gives null.
        return antimatter == null ? null : antimatter.id();
    }
}
