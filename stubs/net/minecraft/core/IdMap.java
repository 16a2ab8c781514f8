// Stand-in for the host's net.minecraft.core.IdMap: values with numeric ids.
package net.minecraft.core;

import java.lang.Iterable;

public interface IdMap<T> extends Iterable<T> {
    int DEFAULT = -1;
    default T byId(int id) { return null; }
    default int getId(T value) { return DEFAULT; }
    default int size() { return 0; }
}
