// Stand-in only (no such class in the host): the loaded language map (en_us) that translatable components resolve through.
package net.minecraft.network.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Translations {
    private static final Map<String, String> MAP = new ConcurrentHashMap<>();

    private Translations() {}

    /** Adds (or replaces) translations, e.g. the contents of assets/<ns>/lang/en_us.json. */
    public static void load(Map<String, String> entries) { MAP.putAll(entries); }

    public static void put(String key, String value) { MAP.put(key, value); }

    /** The translation, or null when the key is unknown. */
    public static String get(String key) { return MAP.get(key); }

    public static boolean has(String key) { return MAP.containsKey(key); }

    /** The translation, or the key itself when unknown (what the game shows). */
    public static String getOrKey(String key) { return MAP.getOrDefault(key, key); }

    public static int size() { return MAP.size(); }

    public static void clear() { MAP.clear(); }
}
