// Stand-in for the host's net.minecraft.tags.TagKey: only what the mod calls, not the real thing.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class TagKey<T> {
    public ResourceLocation location() { return null; }
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> a0, ResourceLocation a1) { return null; }
}
