// Stand-in for the host's com.mojang.datafixers.util.Either: only what the mod calls, not the real thing.
package com.mojang.datafixers.util;

import java.util.Optional;

public abstract class Either<L, R> {
    public abstract Optional<L> left();
    public abstract Optional<R> right();
    public static <L, R> Either<L, R> left(L a0) { return null; }
    public static <L, R> Either<L, R> right(R a0) { return null; }
}
