// Stand-in for the host's net.neoforged.neoforge.registries.RegisterEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import java.util.function.Supplier;

public class RegisterEvent extends Event {
    public <T> void register(ResourceKey<? extends Registry<T>> a0, ResourceLocation a1, Supplier<T> a2) {}
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return null; }
}
