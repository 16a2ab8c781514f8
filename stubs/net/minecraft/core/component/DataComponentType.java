// Stand-in for the host's net.minecraft.core.component.DataComponentType: a typed item component key (compared by identity).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class DataComponentType<T> {
    private final Codec<T> codec;
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

    protected DataComponentType(Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        this.codec = codec;
        this.streamCodec = streamCodec;
    }

    public static <T> DataComponentType.Builder<T> builder() { return new Builder<>(); }

    /** The save codec (null for components that are not saved). */
    public Codec<T> codec() { return codec; }
    public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }

    @Override public String toString() {
        return "DataComponentType{" + BuiltInRegistries.DATA_COMPONENT_TYPE.getResourceKey(this).map(k -> k.location().toString()).orElse("unregistered") + "}";
    }

    public static class Builder<T> {
        private Codec<T> codec;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        public DataComponentType.Builder<T> persistent(Codec<T> codec) { this.codec = codec; return this; }
        public DataComponentType.Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) { this.streamCodec = streamCodec; return this; }
        /**
         * Unlike the host, no codec is required here, and a missing network codec stays null
         * instead of being derived from the save codec.
         */
        public DataComponentType<T> build() { return new DataComponentType<>(codec, streamCodec); }
    }
}
