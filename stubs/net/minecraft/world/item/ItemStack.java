// Stand-in for the host's net.minecraft.world.item.ItemStack: an item, a count and a component map (starting from the item's defaults).
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Optional;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagStore;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtJson;
import net.minecraft.nbt.Tag;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.codec.StreamCodec;

/**
 * Max stack size always comes from the item, never from a stack component, and the JSON and byte
 * forms here are this stub's own, not the vanilla formats.
 */
public final class ItemStack {
    /** JSON form {"id": "ns:path", "count": n, "components": {"ns:type": value}} (components: only those differing from the item's defaults). */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::parseJson, ItemStack::toJson);
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new LinkedHashMap<>());
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = streamCodec(true);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = streamCodec(false);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public ItemStack(Holder<Item> item, int count) { this(item.value(), count); }
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count, new LinkedHashMap<>(item == null ? Map.of() : item.asItem().components()));
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return TagStore.contains(tag, getItem().registryId()); }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int n) { if (this != EMPTY) count = n; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(components)); }
    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack c = copy();
        c.setCount(n);
        return c;
    }
    public ItemStack split(int n) {
        int k = Math.min(n, getCount());
        ItemStack part = copyWithCount(k);
        shrink(k);
        return part;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v != null ? v : fallback;
    }
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return this == EMPTY ? null : (T) components.remove(type); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.getItem() != b.getItem()) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return a.components.equals(b.components);
    }
    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public Component getHoverName() { return getItem().getName(this); }
    public boolean isFoil() { return getItem().isFoil(this); }

    public ItemStack getCraftingRemainingItem() {
        Item r = getItem().getCraftingRemainingItem();
        return r == null ? EMPTY : new ItemStack(r);
    }

    public int getBurnTime(RecipeType<?> type) { return isEmpty() ? 0 : getItem().getBurnTime(this, type); }

    // Durability.
    public boolean isDamageableItem() { return !isEmpty() && getItem().getMaxDamage() > 0 && has(DataComponents.DAMAGE); }
    public int getMaxDamage() { return getItem().getMaxDamage(); }
    public int getDamageValue() { return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage())); }
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }

    /** Adds damage; when it reaches the maximum the stack loses one item and onBreak gets the item. Creative players cause no wear. */
    public void hurtAndBreak(int amount, ServerLevel level, ServerPlayer player, Consumer<Item> onBreak) {
        // Neither an unbreakable component nor an enchantment such as Unbreaking is checked here,
        // while the real method honours both before adding damage.
        if (!isDamageableItem() || amount <= 0 || (player != null && player.isCreative())) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            onBreak.accept(broken);
        }
    }

    @Override public String toString() { return getCount() + " " + getItem(); }

    // ---- serialisation ----

    /** Writes this (non-empty) stack into prefix as {id, count, components}. */
    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        Tag t = NbtJson.fromJson(CODEC.encodeStart(this).getOrThrow());
        return prefix instanceof CompoundTag c && t instanceof CompoundTag mine ? c.merge(mine) : t;
    }
    public Tag save(HolderLookup.Provider registries) { return save(registries, new CompoundTag()); }

    /**
     * Failures are dropped silently, whereas the real parse logs them.
     */
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) { return CODEC.parse(NbtJson.toJson(tag)).result(); }
    /** EMPTY for an empty or unreadable tag. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static DataResult<ItemStack> parseJson(JsonElement json) {
        if (!(json instanceof JsonObject obj) || !obj.has("id")) return DataResult.error(() -> "Not an item stack object: " + json);
        ResourceLocation id = ResourceLocation.tryParse(obj.get("id").getAsString());
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) return DataResult.error(() -> "Unknown item: " + obj.get("id"));
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == Items.AIR) return DataResult.error(() -> "Item must not be minecraft:air");
        // Any count is accepted here, with 0 or a negative count giving an empty stack, whereas
        // the real codec requires 1 to 99.
        int count = obj.has("count") ? obj.get("count").getAsInt() : 1;
        ItemStack stack = new ItemStack(item, count);
        if (obj.get("components") instanceof JsonObject comps) {
            for (Map.Entry<String, JsonElement> e : comps.entrySet()) {
                DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(e.getKey()));
                if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component: " + e.getKey());
                DataResult<?> v = type.codec().parse(e.getValue());
                if (v.isError()) return (DataResult<ItemStack>) (DataResult) v;
                stack.set(type, v.getOrThrow());
            }
        }
        return DataResult.success(stack);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static DataResult<JsonElement> toJson(ItemStack stack) {
        if (stack.isEmpty()) return DataResult.error(() -> "Empty stack");
        JsonObject obj = new JsonObject();
        obj.add("id", new JsonPrimitive(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
        obj.add("count", new JsonPrimitive(stack.getCount()));
        JsonObject comps = new JsonObject();
        for (Map.Entry<DataComponentType<?>, Object> e : stack.changedComponents().entrySet()) {
            Codec codec = e.getKey().codec();
            // Removed defaults map to null and are skipped, so a removal does not survive a save,
            // whereas the real codec records it as a key prefixed with "!".
            if (codec == null || e.getValue() == null) continue;
            DataResult<JsonElement> v = codec.encodeStart(e.getValue());
            if (v.isError()) return v;
            comps.add(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()).toString(), v.getOrThrow());
        }
        if (comps.size() > 0) obj.add("components", comps);
        return DataResult.success(obj);
    }

    /** Components that differ from the item's defaults (removed defaults map to null). */
    private Map<DataComponentType<?>, Object> changedComponents() {
        Map<DataComponentType<?>, Object> out = new LinkedHashMap<>();
        Map<DataComponentType<?>, Object> defaults = getItem().components();
        components.forEach((k, v) -> { if (!Objects.equals(defaults.get(k), v)) out.put(k, v); });
        defaults.keySet().forEach(k -> { if (!components.containsKey(k)) out.put(k, null); });
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static StreamCodec<RegistryFriendlyByteBuf, ItemStack> streamCodec(boolean optional) {
        // Writes plain ints and one present flag per component instead of the real VarInt count
        // and separate added and removed lists, so the bytes do not match vanilla packets.
        return new StreamCodec<>() {
            public ItemStack decode(RegistryFriendlyByteBuf buf) {
                int count = buf.readInt();
                if (count <= 0) {
                    if (!optional) throw new IllegalArgumentException("Empty ItemStack not allowed");
                    return EMPTY;
                }
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.byId(buf.readInt()), count);
                int n = buf.readInt();
                for (int i = 0; i < n; i++) {
                    DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.byId(buf.readInt());
                    if (buf.readBoolean()) stack.set(type, type.streamCodec().decode(buf));
                    else stack.remove(type);
                }
                return stack;
            }

            public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
                if (stack.isEmpty()) {
                    if (!optional) throw new IllegalArgumentException("Empty ItemStack not allowed");
                    buf.writeInt(0);
                    return;
                }
                buf.writeInt(stack.getCount());
                buf.writeInt(BuiltInRegistries.ITEM.getId(stack.getItem()));
                Map<DataComponentType<?>, Object> changed = stack.changedComponents();
                changed.keySet().removeIf(t -> t.streamCodec() == null);
                buf.writeInt(changed.size());
                for (Map.Entry<DataComponentType<?>, Object> e : changed.entrySet()) {
                    buf.writeInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(e.getKey()));
                    buf.writeBoolean(e.getValue() != null);
                    if (e.getValue() != null) ((StreamCodec) e.getKey().streamCodec()).encode(buf, e.getValue());
                }
            }
        };
    }
}
