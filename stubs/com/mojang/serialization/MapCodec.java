// Stand-in for the host's com.mojang.serialization.MapCodec: only what the mod calls, not the real thing.
package com.mojang.serialization;

import java.util.function.Function;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> a0) { return null; }
    public MapCodec<A> fieldOf(String a0) { return null; }
}
