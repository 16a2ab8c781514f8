// Stand-in for the host's com.mojang.serialization.Codec: a small codec over gson JSON (no DynamicOps).
// Stand-in entry points: parse(JsonElement) decodes, encodeStart(A) encodes.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.function.Function;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

public interface Codec<A> {
    static final Codec<Boolean> BOOL = of(j -> j instanceof JsonPrimitive p && p.isBoolean() ? DataResult.success(p.getAsBoolean())
            : j instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsInt() != 0)
            : DataResult.error(() -> "Not a boolean: " + j), v -> DataResult.success(new JsonPrimitive(v)));
    static final Codec<Double> DOUBLE = number().xmap(Number::doubleValue, v -> v);
    static final Codec<Integer> INT = number().xmap(Number::intValue, v -> v);
    static final Codec<String> STRING = of(j -> j instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString())
            : DataResult.error(() -> "Not a string: " + j), v -> DataResult.success(new JsonPrimitive(v)));

    /** Decodes a JSON element (stand-in entry point). */
    DataResult<A> parse(JsonElement json);

    /** Encodes a value to JSON (stand-in entry point). */
    DataResult<JsonElement> encodeStart(A value);

    /** Stand-in factory: a codec from a decoder and an encoder. */
    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder, Function<A, DataResult<JsonElement>> encoder) {
        // The decoder comes first here; the library's Codec.of takes an Encoder first and a
        // Decoder second, so calls do not carry over.
        return new Codec<>() {
            public DataResult<A> parse(JsonElement json) { return decoder.apply(json); }
            public DataResult<JsonElement> encodeStart(A value) { return encoder.apply(value); }
        };
    }

    private static Codec<Number> number() {
        return of(j -> j instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber())
                : j instanceof JsonPrimitive p && p.isBoolean() ? DataResult.success(p.getAsBoolean() ? 1 : 0)
                : DataResult.error(() -> "Not a number: " + j), v -> DataResult.success(new JsonPrimitive(v)));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(j -> parse(j).map(to), s -> encodeStart(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return of(j -> parse(j).flatMap(to), s -> encodeStart(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return of(j -> parse(j).flatMap(to), s -> from.apply(s).flatMap(this::encodeStart));
    }

    default Codec<List<A>> listOf() {
        return of(j -> {
            if (!(j instanceof JsonArray arr)) return DataResult.error(() -> "Not a list: " + j);
            List<A> out = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                final int index = i;
                DataResult<A> r = parse(arr.get(i));
                if (r.isError()) return DataResult.error(() -> "[" + index + "]: " + r.error().get().message());
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        }, list -> {
            JsonArray arr = new JsonArray();
            for (A a : list) {
                DataResult<JsonElement> r = encodeStart(a);
                if (r.isError()) return r;
                arr.add(r.getOrThrow());
            }
            return DataResult.success(arr);
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(obj -> {
            JsonElement e = obj.get(name);
            if (e == null || e.isJsonNull()) return DataResult.error(() -> "No key " + name + " in " + obj);
            return parse(e).mapError(m -> name + ": " + m);
        }, (v, obj) -> encodeStart(v).map(j -> { obj.add(name, j); return obj; }));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), v -> Objects.equals(v, defaultValue) ? Optional.empty() : Optional.of(v));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(obj -> {
            JsonElement e = obj.get(name);
            if (e == null || e.isJsonNull()) return DataResult.success(Optional.empty());
            return parse(e).map(Optional::of).mapError(m -> name + ": " + m);
        }, (v, obj) -> v.isEmpty() ? DataResult.success(obj) : encodeStart(v.get()).map(j -> { obj.add(name, j); return obj; }));
    }

    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> delegate) {
        Codec<?>[] cache = new Codec<?>[1];
        @SuppressWarnings("unchecked")
        Supplier<Codec<A>> get = () -> (Codec<A>) (cache[0] != null ? cache[0] : (cache[0] = delegate.get()));
        return of(j -> get.get().parse(j), v -> get.get().encodeStart(v));
    }

    /** Tries the first codec, then the second; encodes with the side the value holds. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return of(j -> {
            DataResult<F> l = first.parse(j);
            if (l.isSuccess()) return DataResult.success(Either.left(l.getOrThrow()));
            DataResult<S> r = second.parse(j);
            if (r.isSuccess()) return DataResult.success(Either.right(r.getOrThrow()));
            return DataResult.error(() -> "Failed to parse either. First: " + l.error().get().message() + "; Second: " + r.error().get().message());
        }, e -> e.map(first::encodeStart, second::encodeStart));
    }

    /** Decoded as a JSON object whose keys go through the key codec as strings. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return of(j -> {
            if (!(j instanceof JsonObject obj)) return DataResult.error(() -> "Not a map: " + j);
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : obj.entrySet()) {
                DataResult<K> k = keyCodec.parse(new JsonPrimitive(en.getKey()));
                if (k.isError()) return DataResult.error(() -> "key " + en.getKey() + ": " + k.error().get().message());
                DataResult<V> v = elementCodec.parse(en.getValue());
                if (v.isError()) return DataResult.error(() -> en.getKey() + ": " + v.error().get().message());
                out.put(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(out);
        }, map -> {
            JsonObject obj = new JsonObject();
            for (Map.Entry<K, V> en : map.entrySet()) {
                DataResult<JsonElement> k = keyCodec.encodeStart(en.getKey());
                DataResult<JsonElement> v = elementCodec.encodeStart(en.getValue());
                if (k.isError()) return k;
                if (v.isError()) return v;
                obj.add(k.getOrThrow().getAsString(), v.getOrThrow());
            }
            return DataResult.success(obj);
        });
    }
}
