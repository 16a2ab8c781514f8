// Stand-in for the host's com.mojang.serialization.DataResult: only what the mod calls, not the real thing.
package com.mojang.serialization;

import java.util.function.Supplier;

public interface DataResult<R> {
    static <R> DataResult<R> error(Supplier<String> a0) { return null; }
    static <R> DataResult<R> success(R a0) { return null; }
}
