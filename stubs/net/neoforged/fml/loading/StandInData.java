// Stand-in for the host's data and resource loading (no such class in the host): recipes, tags, translations and world-gen data from the class path.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Translations;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagStore;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.StandInBiomeModifiers;
import net.neoforged.neoforge.registries.RegistryManager;

/**
 * Reads data/ and assets/ from the class path, as the host's data-pack and resource-pack loading
 * does: data/&lt;ns&gt;/recipe/**.json (each decoded by its serializer's codec),
 * data/&lt;ns&gt;/tags/&lt;registry&gt;/**.json, data/&lt;ns&gt;/worldgen/placed_feature/**.json,
 * data/&lt;ns&gt;/neoforge/biome_modifier/**.json and assets/&lt;ns&gt;/lang/en_us.json. A file that fails
 * is skipped with a logged error, as the host does.
 */
public final class StandInData {
    private StandInData() {}

    /** What was read. */
    public static final class Result {
        public final List<RecipeHolder<?>> recipes = new ArrayList<>();
        public final Map<ResourceLocation, BiomeModifier> biomeModifiers = new LinkedHashMap<>();
        public final Map<String, String> translations = new LinkedHashMap<>();
        public final Set<TagKey<?>> tags = new LinkedHashSet<>();
        public final List<String> errors = new ArrayList<>();
    }

    static Result load() {
        Result r = new Result();
        Map<String, Path> data = StandInLauncher.listResources("data");
        tags(data, r);
        recipes(data, r);
        worldgen(data, r);
        lang(r);
        for (String e : r.errors) System.err.println("[stand-in loader] " + e);
        return r;
    }

    private static JsonElement read(Path p) {
        try {
            return JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The files data/<ns>/<dir>/<path>.json as (ns:path, file). */
    private static Map<ResourceLocation, Path> files(Map<String, Path> data, String dir) {
        Map<ResourceLocation, Path> out = new LinkedHashMap<>();
        for (Map.Entry<String, Path> e : data.entrySet()) {
            String rel = e.getKey();
            int slash = rel.indexOf('/');
            if (slash < 0 || !rel.endsWith(".json")) continue;
            String ns = rel.substring(0, slash);
            String rest = rel.substring(slash + 1);
            if (!rest.startsWith(dir + "/")) continue;
            String path = rest.substring(dir.length() + 1, rest.length() - ".json".length());
            out.put(ResourceLocation.fromNamespaceAndPath(ns, path), e.getValue());
        }
        return out;
    }

    // ---- recipes ----

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void recipes(Map<String, Path> data, Result r) {
        for (Map.Entry<ResourceLocation, Path> e : files(data, "recipe").entrySet()) {
            ResourceLocation id = e.getKey();
            try {
                JsonObject json = read(e.getValue()).getAsJsonObject();
                ResourceLocation type = ResourceLocation.tryParse(json.get("type").getAsString());
                RecipeSerializer<?> serializer = type == null ? null : BuiltInRegistries.RECIPE_SERIALIZER.getOptional(type).orElse(null);
                if (serializer == null) {
                    r.errors.add("Parsing error loading recipe " + id + ": unknown recipe serializer " + json.get("type"));
                    continue;
                }
                DataResult<? extends Recipe<?>> decoded = serializer.codec().decode(json);
                if (decoded.isError()) {
                    r.errors.add("Parsing error loading recipe " + id + ": " + decoded.error().get().message());
                    continue;
                }
                r.recipes.add(new RecipeHolder(id, decoded.getOrThrow()));
            } catch (RuntimeException ex) {
                r.errors.add("Parsing error loading recipe " + id + ": " + ex);
            }
        }
    }

    // ---- tags ----


    private static void tags(Map<String, Path> data, Result r) {
        // (registry, tag id) -> entries, merged over files with the same id (replace=true drops earlier ones).
        Map<TagKey<?>, List<JsonElement>> raw = new LinkedHashMap<>();
        // Each tag id gets at most one file here, because listResources keeps only the first class
        // path entry for a path; the host instead merges a tag's files from every pack in order,
        // so replace matters there across packs.
        for (Map.Entry<ResourceLocation, Path> e : files(data, "tags").entrySet()) {
            String path = e.getKey().getPath();
            String[] parts = path.split("/");
            int regParts = parts[0].equals("worldgen") && parts.length > 2 ? 2 : 1;
            if (parts.length <= regParts) continue;
            String registry = String.join("/", java.util.Arrays.copyOfRange(parts, 0, regParts));
            String tagPath = String.join("/", java.util.Arrays.copyOfRange(parts, regParts, parts.length));
            TagKey<?> key = TagKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(registry)),
                    ResourceLocation.fromNamespaceAndPath(e.getKey().getNamespace(), tagPath));
            try {
                JsonObject json = read(e.getValue()).getAsJsonObject();
                List<JsonElement> list = raw.computeIfAbsent(key, k -> new ArrayList<>());
                if (json.has("replace") && json.get("replace").getAsBoolean()) list.clear();
                json.getAsJsonArray("values").forEach(list::add);
            } catch (RuntimeException ex) {
                r.errors.add("Couldn't read tag " + key + ": " + ex);
            }
        }
        for (TagKey<?> key : raw.keySet()) {
            Set<ResourceLocation> members = new LinkedHashSet<>();
            resolveTag(key, raw, members, new HashSet<>(), r);
            TagStore.bind(key, members);
            r.tags.add(key);
        }
    }

    private static void resolveTag(TagKey<?> key, Map<TagKey<?>, List<JsonElement>> raw, Set<ResourceLocation> out, Set<TagKey<?>> seen, Result r) {
        if (!seen.add(key)) return;
        Registry<?> registry = registryFor(key);
        for (JsonElement el : raw.getOrDefault(key, List.of())) {
            String ref;
            boolean required = true;
            if (el.isJsonObject()) {
                ref = el.getAsJsonObject().get("id").getAsString();
                if (el.getAsJsonObject().has("required")) required = el.getAsJsonObject().get("required").getAsBoolean();
            } else {
                ref = el.getAsString();
            }
            if (ref.startsWith("#")) {
                TagKey<?> inner = TagKey.create(ResourceKey.createRegistryKey(key.registry().location()), ResourceLocation.parse(ref.substring(1)));
                if (raw.containsKey(inner) || TagStore.isBound(inner)) {
                    if (raw.containsKey(inner)) resolveTag(inner, raw, out, seen, r);
                    else out.addAll(TagStore.get(inner));
                } else if (required) {
                    // A missing required reference only logs here and the tag keeps its other
                    // members; the host logs it and drops the whole tag.
                    r.errors.add("Tag " + key + " refers to missing tag " + ref);
                }
            } else {
                ResourceLocation id = ResourceLocation.parse(ref);
                if (registry == null || registry.containsKey(id)) out.add(id);
                else if (required) r.errors.add("Tag " + key + " refers to missing entry " + id);
            }
        }
    }

    private static Registry<?> registryFor(TagKey<?> key) {
        return RegistryManager.byKey(key.registry());
    }

    // ---- world-gen ----

    private static void worldgen(Map<String, Path> data, Result r) {
        for (Map.Entry<ResourceLocation, Path> e : files(data, "worldgen/placed_feature").entrySet()) {
            try {
                PlacedFeature.register(e.getKey(), read(e.getValue()));
            } catch (RuntimeException ex) {
                r.errors.add("Couldn't read placed feature " + e.getKey() + ": " + ex);
            }
        }
        for (Map.Entry<ResourceLocation, Path> e : files(data, "neoforge/biome_modifier").entrySet()) {
            try {
                DataResult<BiomeModifier> m = StandInBiomeModifiers.decode(read(e.getValue()).getAsJsonObject());
                if (m.isError()) r.errors.add("Couldn't decode biome modifier " + e.getKey() + ": " + m.error().get().message());
                else r.biomeModifiers.put(e.getKey(), m.getOrThrow());
            } catch (RuntimeException ex) {
                r.errors.add("Couldn't read biome modifier " + e.getKey() + ": " + ex);
            }
        }
    }

    // ---- translations ----

    private static void lang(Result r) {
        Map<String, Path> assets = StandInLauncher.listResources("assets");
        for (Map.Entry<String, Path> e : assets.entrySet()) {
            String rel = e.getKey();
            int slash = rel.indexOf('/');
            // Only en_us is read; the host client also loads the selected language on top of it.
            if (slash < 0 || !rel.substring(slash + 1).equals("lang/en_us.json")) continue;
            try {
                for (Map.Entry<String, JsonElement> t : read(e.getValue()).getAsJsonObject().entrySet()) {
                    r.translations.put(t.getKey(), t.getValue().getAsString());
                }
            } catch (RuntimeException ex) {
                r.errors.add("Couldn't read " + rel + ": " + ex);
            }
        }
        Translations.load(r.translations);
    }
}
