// Stand-in for the host's net.minecraft.core.IdMap: only what the mod calls, not the real thing.
package net.minecraft.core;

import java.lang.Iterable;

public interface IdMap<T> extends Iterable<T> {
    default T byId(int a0) { return null; }
    default int getId(T a0) { return 0; }
}
