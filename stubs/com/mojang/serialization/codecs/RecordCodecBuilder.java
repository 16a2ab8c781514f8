// Stand-in for the host's com.mojang.serialization.codecs.RecordCodecBuilder: only what the mod calls, not the real thing.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import java.util.function.Function;
import com.mojang.serialization.MapCodec;
import com.mojang.datafixers.Products;

public class RecordCodecBuilder<O, F> {
    public static <O> Codec<O> create(Function<RecordCodecBuilder.Instance<O>, ? extends RecordCodecBuilder<O, O>> a0) { return null; }
    public static <O> MapCodec<O> mapCodec(Function<RecordCodecBuilder.Instance<O>, ? extends RecordCodecBuilder<O, O>> a0) { return null; }

    public static class Instance<O> {
        public <T1, T2, T3, T4, T5, T6, T7> Products.P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> a0, RecordCodecBuilder<O, T2> a1, RecordCodecBuilder<O, T3> a2, RecordCodecBuilder<O, T4> a3, RecordCodecBuilder<O, T5> a4, RecordCodecBuilder<O, T6> a5, RecordCodecBuilder<O, T7> a6) { return null; }
        public <T1, T2, T3, T4, T5, T6> Products.P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> a0, RecordCodecBuilder<O, T2> a1, RecordCodecBuilder<O, T3> a2, RecordCodecBuilder<O, T4> a3, RecordCodecBuilder<O, T5> a4, RecordCodecBuilder<O, T6> a5) { return null; }
        public <T1, T2, T3, T4, T5> Products.P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> a0, RecordCodecBuilder<O, T2> a1, RecordCodecBuilder<O, T3> a2, RecordCodecBuilder<O, T4> a3, RecordCodecBuilder<O, T5> a4) { return null; }
        public <T1, T2, T3, T4> Products.P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> a0, RecordCodecBuilder<O, T2> a1, RecordCodecBuilder<O, T3> a2, RecordCodecBuilder<O, T4> a3) { return null; }
        public <T1, T2, T3> Products.P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> a0, RecordCodecBuilder<O, T2> a1, RecordCodecBuilder<O, T3> a2) { return null; }
        public <T1, T2> Products.P2<O, T1, T2> group(RecordCodecBuilder<O, T1> a0, RecordCodecBuilder<O, T2> a1) { return null; }
        public <T1> Products.P1<O, T1> group(RecordCodecBuilder<O, T1> a0) { return null; }
    }
}
