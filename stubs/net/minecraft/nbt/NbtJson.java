// Stand-in only (no such class in the host): converts between NBT tags and gson JSON, so the JSON codecs can save to NBT.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Map;

public final class NbtJson {
    private NbtJson() {}

    public static JsonElement toJson(Tag tag) {
        if (tag == null) return JsonNull.INSTANCE;
        if (tag instanceof NumericTag n) return new JsonPrimitive(n.getAsNumber());
        if (tag instanceof StringTag s) return new JsonPrimitive(s.getAsString());
        if (tag instanceof CompoundTag c) {
            JsonObject o = new JsonObject();
            for (String k : c.getAllKeys()) o.add(k, toJson(c.get(k)));
            return o;
        }
        // Any tag kind not matched above, and not a list or int or long array, comes out as an
        // empty JSON array.
        JsonArray a = new JsonArray();
        if (tag instanceof ListTag l) for (Tag t : l) a.add(toJson(t));
        else if (tag instanceof IntArrayTag ia) for (int v : ia.getAsIntArray()) a.add(v);
        else if (tag instanceof LongArrayTag la) for (long v : la.getAsLongArray()) a.add(v);
        return a;
    }

    /** Whole numbers become IntTag/LongTag, others DoubleTag; booleans ByteTag; null gives null. */
    public static Tag fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json instanceof JsonPrimitive p) {
            if (p.isBoolean()) return ByteTag.valueOf((byte) (p.getAsBoolean() ? 1 : 0));
            if (p.isString()) return StringTag.valueOf(p.getAsString());
            double d = p.getAsDouble();
            // A point in the text keeps the number a DoubleTag, so 1.0 stays a double, while
            // 3000000000 has no point and is too big for an int, so it becomes a LongTag.
            if (d == Math.rint(d) && !p.getAsString().contains(".")) {
                long l = p.getAsLong();
                return l == (int) l ? IntTag.valueOf((int) l) : LongTag.valueOf(l);
            }
            return DoubleTag.valueOf(d);
        }
        if (json instanceof JsonObject o) {
            CompoundTag c = new CompoundTag();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                Tag t = fromJson(e.getValue());
                if (t != null) c.put(e.getKey(), t);
            }
            return c;
        }
        ListTag l = new ListTag();
        for (JsonElement e : json.getAsJsonArray()) {
            Tag t = fromJson(e);
            if (t != null) l.add(t);
        }
        return l;
    }
}
