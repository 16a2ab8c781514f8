// Stand-in for the host's net.minecraft.network.codec.StreamCodec: only what the mod calls, not the real thing.
package net.minecraft.network.codec;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> a0, Function<? super O, ? extends V> a1) { return null; }
    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> a0, Function<C, T1> a1, StreamCodec<? super B, T2> a2, Function<C, T2> a3, BiFunction<T1, T2, C> a4) { return null; }
    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> a0, Function<C, T1> a1, Function<T1, C> a2) { return null; }
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> a0, StreamDecoder<B, V> a1) { return null; }
}
