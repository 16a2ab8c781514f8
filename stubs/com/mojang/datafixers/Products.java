// Stand-in for the host's com.mojang.datafixers.Products: only what the mod calls, not the real thing.
package com.mojang.datafixers;

import java.util.function.BiFunction;
import java.util.function.Function;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class Products {

    public static class P1<O, T1> {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> a0, Function<T1, R> a1) { return null; }
    }

    public static class P2<O, T1, T2> {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> a0, BiFunction<T1, T2, R> a1) { return null; }
    }

    public static class P3<O, T1, T2, T3> {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> a0, Function3<T1, T2, T3, R> a1) { return null; }
    }

    public static class P4<O, T1, T2, T3, T4> {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> a0, Function4<T1, T2, T3, T4, R> a1) { return null; }
    }

    public static class P5<O, T1, T2, T3, T4, T5> {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> a0, Function5<T1, T2, T3, T4, T5, R> a1) { return null; }
    }

    public static class P6<O, T1, T2, T3, T4, T5, T6> {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> a0, Function6<T1, T2, T3, T4, T5, T6, R> a1) { return null; }
    }

    public static class P7<O, T1, T2, T3, T4, T5, T6, T7> {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> a0, Function7<T1, T2, T3, T4, T5, T6, T7, R> a1) { return null; }
    }
}
