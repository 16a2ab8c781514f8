// Stand-in for the host's net.neoforged.neoforge.registries.DeferredHolder: only what the mod calls, not the real thing.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    public T get() { return null; }
}
