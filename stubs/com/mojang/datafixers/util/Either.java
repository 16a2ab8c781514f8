// Stand-in for the host's com.mojang.datafixers.util.Either: a left or a right value.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Function;

/**
 * Only left, right, map and unwrap are kept; DataFixerUpper's Either also offers mapLeft,
 * mapRight, ifLeft, ifRight, flatMap and swap.
 */
public abstract class Either<L, R> {
    public abstract Optional<L> left();
    public abstract Optional<R> right();
    public static <L, R> Either<L, R> left(L value) { return new Left<>(value); }
    public static <L, R> Either<L, R> right(R value) { return new Right<>(value); }

    /** The value of whichever side holds one, when both sides have the same type. */
    public static <U> U unwrap(Either<? extends U, ? extends U> either) {
        return either.map(Function.identity(), Function.identity());
    }

    public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
        return left().isPresent() ? l.apply(left().get()) : r.apply(right().orElse(null));
    }

    private static final class Left<L, R> extends Either<L, R> {
        private final L value;
        Left(L value) { this.value = value; }
        public Optional<L> left() { return Optional.of(value); }
        public Optional<R> right() { return Optional.empty(); }
        @Override public String toString() { return "Left[" + value + "]"; }
    }

    private static final class Right<L, R> extends Either<L, R> {
        private final R value;
        Right(R value) { this.value = value; }
        public Optional<L> left() { return Optional.empty(); }
        public Optional<R> right() { return Optional.of(value); }
        @Override public String toString() { return "Right[" + value + "]"; }
    }
}
