// Stand-in for the host's net.neoforged.neoforge.network.registration.PayloadRegistrar: keeps (payload type -> codec, handler) in static maps.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class PayloadRegistrar {
    /** Stand-in: a registered payload: its codec and handler. */
    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

    /** Stand-in: handlers of payloads sent to the server (playToServer) and to the client (playToClient). */
    public static final Map<ResourceLocation, Entry<?>> TO_SERVER = new HashMap<>();
    public static final Map<ResourceLocation, Entry<?>> TO_CLIENT = new HashMap<>();

    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public PayloadRegistrar optional() { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Entry<>(type, codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Entry<>(type, codec, handler));
        return this;
    }

}
