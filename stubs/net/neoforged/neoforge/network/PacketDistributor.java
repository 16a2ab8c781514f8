// Stand-in for the host's net.neoforged.neoforge.network.PacketDistributor: in-process delivery. Each payload is encoded with its registered
// STREAM_CODEC into a RegistryFriendlyByteBuf when sent, then decoded and handed to the registered handler on the receiving side's next tick.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /** Stand-in: payloads on their way; MinecraftServer.tickServer and Minecraft.tick hand them over through {@link #standInHandOver}. */
    public static final List<Runnable> TO_SERVER = new ArrayList<>();
    public static final List<Runnable> TO_CLIENT = new ArrayList<>();

    /** Stand-in: hands the waiting payloads to their handlers; payloads sent meanwhile wait for the next tick. */
    public static void standInHandOver(List<Runnable> queue) {
        List<Runnable> arrived = new ArrayList<>(queue);
        queue.clear();
        arrived.forEach(Runnable::run);
    }

    /** From the local client to the server: the handler sees the ServerPlayer linked to Minecraft.getInstance().player. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        LocalPlayer local = Minecraft.getInstance().player;
        ServerPlayer sender = local == null ? null : local.standInServerPlayer();
        if (sender == null) throw new IllegalStateException("No local player connected to a server (MinecraftServer.connectLocalPlayer)");
        deliver(PayloadRegistrar.TO_SERVER, TO_SERVER, payload, sender);
        for (CustomPacketPayload p : payloads) deliver(PayloadRegistrar.TO_SERVER, TO_SERVER, p, sender);
    }

    /** From the server to a player's client: the handler sees the player's linked LocalPlayer (else Minecraft.getInstance().player). */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player receiver = player.standInClient() != null ? player.standInClient() : Minecraft.getInstance().player;
        if (receiver == null) return;
        deliver(PayloadRegistrar.TO_CLIENT, TO_CLIENT, payload, receiver);
        for (CustomPacketPayload p : payloads) deliver(PayloadRegistrar.TO_CLIENT, TO_CLIENT, p, receiver);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(java.util.Map<ResourceLocation, PayloadRegistrar.Entry<?>> handlers, List<Runnable> queue, CustomPacketPayload payload, Player receiver) {
        PayloadRegistrar.Entry<?> entry = handlers.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("No handler registered for payload " + payload.type().id());
        HolderLookup.Provider registries = receiver.level() != null ? receiver.level().registryAccess() : HolderLookup.Provider.STANDIN;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
        StreamCodec codec = entry.codec();
        codec.encode(buf, payload);
        queue.add(() -> {
            CustomPacketPayload decoded = (CustomPacketPayload) codec.decode(buf);
            IPayloadContext context = () -> receiver;
            ((IPayloadHandler) entry.handler()).handle(decoded, context);
        });
    }
}
