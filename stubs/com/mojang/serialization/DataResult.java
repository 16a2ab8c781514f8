// Stand-in for the host's com.mojang.serialization.DataResult: a success value or an error message (no partial results).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface DataResult<R> {
    static <R> DataResult<R> error(Supplier<String> message) { return new Error<>(message); }
    static <R> DataResult<R> success(R result) { return new Success<>(result); }

    Optional<R> result();
    Optional<Error<R>> error();

    default boolean isSuccess() { return result().isPresent(); }
    default boolean isError() { return !isSuccess(); }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return this instanceof Success<R> s ? success(f.apply(s.value())) : (DataResult<T>) this;
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<? extends T>> f) {
        return this instanceof Success<R> s ? (DataResult<T>) f.apply(s.value()) : (DataResult<T>) this;
    }

    /** Prefixes the error message (stand-in helper used for field paths). */
    default DataResult<R> mapError(Function<String, String> f) {
        return this instanceof Error<R> e ? error(() -> f.apply(e.message())) : this;
    }

    default R getOrThrow() {
        if (this instanceof Success<R> s) return s.value();
        throw new IllegalStateException(((Error<R>) this).message());
    }


    /**
     * The library's Success and Error records also carry a Lifecycle, which these leave out.
     */
    record Success<R>(R value) implements DataResult<R> {
        public Optional<R> result() { return Optional.ofNullable(value); }
        public Optional<Error<R>> error() { return Optional.empty(); }
    }

    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() { return messageSupplier.get(); }
        public Optional<R> result() { return Optional.empty(); }
        public Optional<Error<R>> error() { return Optional.of(this); }
        @Override public String toString() { return "DataResult.Error[" + message() + "]"; }
    }
}
