// Stand-in for the host's net.minecraft.core.HolderSet: only what the mod calls, not the real thing.
package net.minecraft.core;

import java.lang.Iterable;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    default Stream<Holder<T>> stream() { return null; }

    public static abstract class Named<T> implements HolderSet<T> {
    }
}
