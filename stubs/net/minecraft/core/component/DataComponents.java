// Stand-in for the host's net.minecraft.core.component.DataComponents: the vanilla components the stand-in uses.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;

public class DataComponents {
    /** Damage taken by a durable item stack. */
    public static final DataComponentType<Integer> DAMAGE = register("damage",
            DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> DataComponentType<T> register(String id, DataComponentType<T> type) {
        ((MappedRegistry) BuiltInRegistries.DATA_COMPONENT_TYPE).register(ResourceLocation.withDefaultNamespace(id), type);
        return type;
    }

    /** Forces class initialisation. */
    public static void bootstrap() {}
}
