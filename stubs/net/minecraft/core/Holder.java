// Stand-in for the host's net.minecraft.core.Holder: only what the mod calls, not the real thing.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    default T value() { return null; }

    public static class Reference<T> implements Holder<T> {
        public ResourceKey<T> key() { return null; }
    }
}
