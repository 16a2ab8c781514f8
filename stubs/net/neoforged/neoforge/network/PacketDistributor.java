// Stand-in for the host's net.neoforged.neoforge.network.PacketDistributor: only what the mod calls, not the real thing.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor {
    public static void sendToPlayer(ServerPlayer a0, CustomPacketPayload a1, CustomPacketPayload... a2) {}
    public static void sendToServer(CustomPacketPayload a0, CustomPacketPayload... a1) {}
}
