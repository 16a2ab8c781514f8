// Stand-in for the host's com.mojang.serialization.MapCodec: reads/writes fields of a gson JsonObject.
// Stand-in entry points: decode(JsonObject) / parse(JsonElement) and encode(A, JsonObject).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.function.BiFunction;
import java.util.function.Function;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {
    /** Reads this codec's fields from the object. */
    public abstract DataResult<A> decode(JsonObject input);

    /** Writes this codec's fields into the given object and returns it. */
    public abstract DataResult<JsonObject> encode(A value, JsonObject prefix);

    /** Decodes a JSON element that must be an object. */
    public DataResult<A> parse(JsonElement json) {
        return json instanceof JsonObject obj ? decode(obj) : DataResult.error(() -> "Not a JSON object: " + json);
    }

    public static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> decoder, BiFunction<A, JsonObject, DataResult<JsonObject>> encoder) {
        return new MapCodec<>() {
            public DataResult<A> decode(JsonObject input) { return decoder.apply(input); }
            public DataResult<JsonObject> encode(A value, JsonObject prefix) { return encoder.apply(value, prefix); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public MapCodec<A> fieldOf(String name) { return codec().fieldOf(name); }

    public Codec<A> codec() {
        return Codec.of(this::parse, v -> encode(v, new JsonObject()).map(o -> (JsonElement) o));
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(obj -> decode(obj).map(to), (s, obj) -> encode(from.apply(s), obj));
    }
}
