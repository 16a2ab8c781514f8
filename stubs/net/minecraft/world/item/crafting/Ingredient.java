// Stand-in for the host's net.minecraft.world.item.crafting.Ingredient: a list of item ids and item tags.
// JSON: {"item": "ns:id"} or {"tag": "ns:tag"}, or a list of those. Tags are answered by TagStore.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagStore;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class Ingredient implements Predicate<ItemStack> {
    /** One entry: an item id, or an item tag id when tag is true. */
    public record Value(ResourceLocation id, boolean tag) {}

    private static final Codec<Value> VALUE_CODEC = Codec.of(j -> {
        if (!(j instanceof JsonObject o)) return DataResult.error(() -> "Ingredient entry must be an object: " + j);
        boolean tag = o.has("tag");
        if (!tag && !o.has("item")) return DataResult.error(() -> "Ingredient needs \"item\" or \"tag\": " + j);
        return ResourceLocation.CODEC.parse(o.get(tag ? "tag" : "item")).flatMap(id -> {
            if (!tag && !BuiltInRegistries.ITEM.containsKey(id)) return DataResult.error(() -> "Unknown item: " + id);
            return DataResult.success(new Value(id, tag));
        });
    }, v -> {
        JsonObject o = new JsonObject();
        o.addProperty(v.tag() ? "tag" : "item", v.id().toString());
        return DataResult.success(o);
    });

    public static final Codec<Ingredient> CODEC_NONEMPTY = Codec.of(j -> {
        DataResult<List<Value>> values = j instanceof JsonArray ? VALUE_CODEC.listOf().parse(j) : VALUE_CODEC.parse(j).map(List::of);
        return values.flatMap(l -> l.isEmpty() ? DataResult.error(() -> "Ingredient cannot be empty") : DataResult.success(new Ingredient(l)));
    }, i -> i.values.size() == 1 ? VALUE_CODEC.encodeStart(i.values.get(0)) : VALUE_CODEC.listOf().encodeStart(i.values));

    /**
     * Sends each id with a tag flag, whereas the game's stream codec sends the matching item
     * stacks, so tags arrive already expanded there.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = new StreamCodec<>() {
        public Ingredient decode(RegistryFriendlyByteBuf buf) {
            int n = buf.readVarInt();
            List<Value> values = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                boolean tag = buf.readBoolean();
                values.add(new Value(ResourceLocation.parse(buf.readUtf(32767)), tag));
            }
            return new Ingredient(values);
        }
        public void encode(RegistryFriendlyByteBuf buf, Ingredient ing) {
            buf.writeVarInt(ing.values.size());
            for (Value v : ing.values) {
                buf.writeBoolean(v.tag());
                buf.writeUtf(v.id().toString());
            }
        }
    };

    private final List<Value> values;

    public Ingredient(List<Value> values) { this.values = List.copyOf(values); }

    public List<Value> values() { return values; }

    public boolean isEmpty() { return values.isEmpty(); }

    public boolean test(ItemStack stack) {
        // An empty ingredient never matches here, whereas in the game an empty ingredient matches
        // an empty stack.
        if (stack == null || stack.isEmpty()) return false;
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        for (Value v : values) {
            if (v.tag() ? TagStore.contains(TagKey.create(Registries.ITEM, v.id()), itemId) : v.id().equals(itemId)) return true;
        }
        return false;
    }

    /** The matching items as one-item stacks (tags expanded over the item registry), for display. */
    public ItemStack[] getItems() {
        List<ItemStack> out = new ArrayList<>();
        for (Value v : values) {
            if (!v.tag()) { out.add(new ItemStack(BuiltInRegistries.ITEM.get(v.id()))); continue; }
            TagKey<Item> key = TagKey.create(Registries.ITEM, v.id());
            BuiltInRegistries.ITEM.stream().filter(item -> TagStore.contains(key, BuiltInRegistries.ITEM.getKey(item)))
                    .forEach(item -> out.add(new ItemStack(item)));
        }
        return out.toArray(ItemStack[]::new);
    }
}
