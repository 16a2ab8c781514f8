// Stand-in for the host's net.neoforged.neoforge.capabilities.BlockCapability: a named capability of blocks (one instance per name).
package net.neoforged.neoforge.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public class BlockCapability<T, C> {
    private static final Map<ResourceLocation, BlockCapability<?, ?>> BY_NAME = new ConcurrentHashMap<>();
    private final ResourceLocation name;
    private final Class<T> typeClass;
    private final Class<C> contextClass;

    private BlockCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        this.name = name;
        this.typeClass = typeClass;
        this.contextClass = contextClass;
    }

    @SuppressWarnings("unchecked")
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        // Asking again for a name already created gives back the first instance, even if typeClass
        // or contextClass differ; NeoForge instead throws IllegalArgumentException when the type
        // or context class does not match.
        return (BlockCapability<T, C>) BY_NAME.computeIfAbsent(name, n -> new BlockCapability<>(n, typeClass, contextClass));
    }

    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) { return create(name, typeClass, Direction.class); }

    public static <T> BlockCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) { return create(name, typeClass, Void.class); }

    public ResourceLocation name() { return name; }
    public Class<T> typeClass() { return typeClass; }
    public Class<C> contextClass() { return contextClass; }

    @Override
    public String toString() { return "BlockCapability[" + name + "]"; }
}
