// Stand-in for the host's net.minecraft.network.protocol.common.custom.CustomPacketPayload: a mod payload with a type id.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    CustomPacketPayload.Type<? extends CustomPacketPayload> type();

    public record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
