// Stand-in for the host's net.minecraft.world.level.levelgen.placement.PlacedFeature: keeps the raw JSON of a placed-feature
// data file (data/<ns>/worldgen/placed_feature/<path>.json); nothing is placed in a world.
// Stand-in only: register(id, json) (the loader calls it), get(id), all().
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class PlacedFeature {
    private static final Map<ResourceLocation, Holder.Reference<PlacedFeature>> LOADED = new LinkedHashMap<>();

    /** "ns:id" or a list of ids; each must name a loaded placed feature. */
    public static final Codec<HolderSet<PlacedFeature>> LIST_CODEC = Codec.of(j -> {
        List<JsonElement> ids = new ArrayList<>();
        // The game's list codec also accepts a '#' tag and inline feature objects; this stub reads
        // only id strings, looked up among features already passed to register, so an id
        // registered later fails.
        if (j instanceof JsonArray arr) arr.forEach(ids::add); else ids.add(j);
        List<Holder<PlacedFeature>> holders = new ArrayList<>();
        for (JsonElement e : ids) {
            DataResult<ResourceLocation> id = ResourceLocation.CODEC.parse(e);
            if (id.isError()) return DataResult.error(() -> id.error().get().message());
            Holder.Reference<PlacedFeature> h = LOADED.get(id.getOrThrow());
            if (h == null) return DataResult.error(() -> "Unknown placed feature: " + id.getOrThrow());
            holders.add(h);
        }
        return DataResult.success(HolderSet.direct(holders));
    }, set -> {
        JsonArray arr = new JsonArray();
        for (Holder<PlacedFeature> h : set) arr.add(new JsonPrimitive(h.value().id().toString()));
        return DataResult.success(arr);
    });

    private final ResourceLocation id;
    private final JsonElement json;

    public PlacedFeature(ResourceLocation id, JsonElement json) {
        this.id = id;
        this.json = json;
    }

    public ResourceLocation id() { return id; }

    public JsonElement json() { return json; }

    /** Stand-in: records a placed-feature data file under its id. */
    public static Holder.Reference<PlacedFeature> register(ResourceLocation id, JsonElement json) {
        Holder.Reference<PlacedFeature> h = new Holder.Reference<>(ResourceKey.create(Registries.PLACED_FEATURE, id), new PlacedFeature(id, json));
        LOADED.put(id, h);
        return h;
    }

    public static Holder.Reference<PlacedFeature> get(ResourceLocation id) { return LOADED.get(id); }

    public static Map<ResourceLocation, Holder.Reference<PlacedFeature>> all() { return Collections.unmodifiableMap(LOADED); }

    @Override public String toString() { return "PlacedFeature[" + id + "]"; }
}
