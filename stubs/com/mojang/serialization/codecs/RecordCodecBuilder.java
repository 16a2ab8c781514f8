// Stand-in for the host's com.mojang.serialization.codecs.RecordCodecBuilder: one field of a record codec
// (getter + MapCodec), or a whole group built by Products.Pn.apply.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import com.mojang.serialization.MapCodec;
import com.mojang.datafixers.Products;

public class RecordCodecBuilder<O, F> {
    private final Function<JsonObject, DataResult<F>> decoder;
    private final BiFunction<O, JsonObject, DataResult<JsonObject>> encoder;

    private RecordCodecBuilder(Function<JsonObject, DataResult<F>> decoder, BiFunction<O, JsonObject, DataResult<JsonObject>> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    /** A field: read through the codec, written from the getter's value. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec::decode, (o, obj) -> codec.encode(getter.apply(o), obj));
    }

    /** Stand-in helper for Products: decodes every part, then builds the value from the decoded parts. */
    public static <O, R> RecordCodecBuilder<O, R> combine(List<RecordCodecBuilder<O, ?>> parts, Function<Object[], R> builder) {
        return new RecordCodecBuilder<>(obj -> {
            Object[] values = new Object[parts.size()];
            List<String> errors = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                DataResult<?> r = parts.get(i).decoder.apply(obj);
                if (r.isError()) errors.add(r.error().get().message());
                else values[i] = r.result().orElse(null);
            }
            if (!errors.isEmpty()) return DataResult.error(() -> String.join("; ", errors));
            return DataResult.success(builder.apply(values));
        }, (o, obj) -> {
            for (RecordCodecBuilder<O, ?> p : parts) {
                DataResult<JsonObject> r = p.encoder.apply(o, obj);
                if (r.isError()) return r;
            }
            return DataResult.success(obj);
        });
    }

    public static <O> Codec<O> create(Function<RecordCodecBuilder.Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<RecordCodecBuilder.Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return MapCodec.of(b.decoder, b.encoder);
    }

    /**
     * Only group with one to seven fields is kept; the library's Instance is an Applicative that
     * groups up to sixteen fields and also offers point, stable, ap and map.
     */
    public static class Instance<O> {
        public <T1, T2, T3, T4, T5, T6, T7> Products.P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7) { return new Products.P7<>(List.of(t1, t2, t3, t4, t5, t6, t7)); }
        public <T1, T2, T3, T4, T5, T6> Products.P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6) { return new Products.P6<>(List.of(t1, t2, t3, t4, t5, t6)); }
        public <T1, T2, T3, T4, T5> Products.P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) { return new Products.P5<>(List.of(t1, t2, t3, t4, t5)); }
        public <T1, T2, T3, T4> Products.P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) { return new Products.P4<>(List.of(t1, t2, t3, t4)); }
        public <T1, T2, T3> Products.P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) { return new Products.P3<>(List.of(t1, t2, t3)); }
        public <T1, T2> Products.P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) { return new Products.P2<>(List.of(t1, t2)); }
        public <T1> Products.P1<O, T1> group(RecordCodecBuilder<O, T1> t1) { return new Products.P1<>(List.of(t1)); }
    }
}
