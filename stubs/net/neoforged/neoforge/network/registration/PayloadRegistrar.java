// Stand-in for the host's net.neoforged.neoforge.network.registration.PayloadRegistrar: only what the mod calls, not the real thing.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import com.mojang.datafixers.types.Type;

public class PayloadRegistrar {
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> a0, StreamCodec<? super RegistryFriendlyByteBuf, T> a1, IPayloadHandler<T> a2) { return null; }
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> a0, StreamCodec<? super RegistryFriendlyByteBuf, T> a1, IPayloadHandler<T> a2) { return null; }
}
