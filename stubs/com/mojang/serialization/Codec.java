// Stand-in for the host's com.mojang.serialization.Codec: only what the mod calls, not the real thing.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import java.util.function.Function;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public interface Codec<A> {
    static final Codec<Boolean> BOOL = null;
    static final Codec<Double> DOUBLE = null;
    static final Codec<Integer> INT = null;
    static final Codec<String> STRING = null;
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> a0, Function<? super S, ? extends A> a1) { return null; }
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> a0, Function<? super S, ? extends DataResult<? extends A>> a1) { return null; }
    default Codec<List<A>> listOf() { return null; }
    default MapCodec<A> fieldOf(String a0) { return null; }
    default MapCodec<A> optionalFieldOf(String a0, A a1) { return null; }
    default MapCodec<Optional<A>> optionalFieldOf(String a0) { return null; }
    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> a0) { return null; }
    static <F, S> Codec<Either<F, S>> either(Codec<F> a0, Codec<S> a1) { return null; }
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> a0, Codec<V> a1) { return null; }
    static <T> Codec<T> withAlternative(Codec<T> a0, Codec<? extends T> a1) { return null; }
}
