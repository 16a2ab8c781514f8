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
    public static String get(String key) {
        String value = MAP.get(key);
        return value != null ? value : vanilla(key);
    }

    public static boolean has(String key) { return get(key) != null; }

    /** The host's own names for its vanilla blocks and items, made from their ids instead of a shipped language file. */
    private static String vanilla(String key) {
        if (key.equals("container.inventory")) return "Inventory";
        String[] parts = key.split("\\.");
        if (parts.length != 3 || !parts[1].equals("minecraft") || !(parts[0].equals("block") || parts[0].equals("item"))) return null;
        StringBuilder name = new StringBuilder();
        for (String word : parts[2].split("_")) {
            if (!name.isEmpty()) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    public static int size() { return MAP.size(); }

    public static void clear() { MAP.clear(); }
}
