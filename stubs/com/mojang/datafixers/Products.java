// Stand-in for the host's com.mojang.datafixers.Products: groups of record fields; apply(instance, fn) builds the record.
package com.mojang.datafixers;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.serialization.codecs.RecordCodecBuilder;

@SuppressWarnings("unchecked")
public class Products {

    public static class P1<O, T1> {
        private final List<RecordCodecBuilder<O, ?>> parts;
        public P1(List<RecordCodecBuilder<O, ?>> parts) { this.parts = parts; }
        /**
         * The instance argument is ignored and the parts are merged straight into a
         * RecordCodecBuilder; in DataFixerUpper, apply hands the fields to the instance's
         * applicative combinators and returns the built record from those.
         */
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, R> function) { return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0])); }
    }

    public static class P2<O, T1, T2> {
        private final List<RecordCodecBuilder<O, ?>> parts;
        public P2(List<RecordCodecBuilder<O, ?>> parts) { this.parts = parts; }
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<T1, T2, R> function) { return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1])); }
    }

    public static class P3<O, T1, T2, T3> {
        private final List<RecordCodecBuilder<O, ?>> parts;
        public P3(List<RecordCodecBuilder<O, ?>> parts) { this.parts = parts; }
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function3<T1, T2, T3, R> function) { return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2])); }
    }

    public static class P4<O, T1, T2, T3, T4> {
        private final List<RecordCodecBuilder<O, ?>> parts;
        public P4(List<RecordCodecBuilder<O, ?>> parts) { this.parts = parts; }
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function4<T1, T2, T3, T4, R> function) { return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3])); }
    }

    public static class P5<O, T1, T2, T3, T4, T5> {
        private final List<RecordCodecBuilder<O, ?>> parts;
        public P5(List<RecordCodecBuilder<O, ?>> parts) { this.parts = parts; }
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function5<T1, T2, T3, T4, T5, R> function) { return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4])); }
    }

    public static class P6<O, T1, T2, T3, T4, T5, T6> {
        private final List<RecordCodecBuilder<O, ?>> parts;
        public P6(List<RecordCodecBuilder<O, ?>> parts) { this.parts = parts; }
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, R> function) { return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5])); }
    }

    public static class P7<O, T1, T2, T3, T4, T5, T6, T7> {
        private final List<RecordCodecBuilder<O, ?>> parts;
        public P7(List<RecordCodecBuilder<O, ?>> parts) { this.parts = parts; }
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function7<T1, T2, T3, T4, T5, T6, T7, R> function) { return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6])); }
    }
}
