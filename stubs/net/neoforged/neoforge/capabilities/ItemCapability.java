// Stand-in for the host's net.neoforged.neoforge.capabilities.ItemCapability: only what the mod calls, not the real thing.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;

public class ItemCapability<T, C> {
    public static <T> ItemCapability<T, Void> createVoid(ResourceLocation a0, Class<T> a1) { return null; }
}
