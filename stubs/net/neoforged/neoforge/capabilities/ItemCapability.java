// Stand-in for the host's net.neoforged.neoforge.capabilities.ItemCapability: a named capability of item stacks (one instance per name).
package net.neoforged.neoforge.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class ItemCapability<T, C> {
    private static final Map<ResourceLocation, ItemCapability<?, ?>> BY_NAME = new ConcurrentHashMap<>();
    private final ResourceLocation name;
    private final Class<T> typeClass;
    private final Class<C> contextClass;

    private ItemCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        this.name = name;
        this.typeClass = typeClass;
        this.contextClass = contextClass;
    }

    @SuppressWarnings("unchecked")
    public static <T, C> ItemCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        // A name created before gives back its first instance whatever classes are passed now;
        // NeoForge throws IllegalArgumentException when the type or context class differs from the
        // existing capability's.
        return (ItemCapability<T, C>) BY_NAME.computeIfAbsent(name, n -> new ItemCapability<>(n, typeClass, contextClass));
    }

    public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) { return create(name, typeClass, Void.class); }

    public ResourceLocation name() { return name; }
    public Class<T> typeClass() { return typeClass; }
    public Class<C> contextClass() { return contextClass; }
}
