/*
 * Carries one block position from client to server, asking the block entity there to switch its
 * hologram; the server's toggle handler picks the action from the block entity's type.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Simpler Packet: Client verlangt vom Server,
 * dass er das Hologramm am gegebenen BlockEntity umschaltet.
 */
public record ToggleHologramPayload(BlockPos pos) implements CustomPacketPayload {

    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("overdrive", "toggle_hologram");

    public static final Type<ToggleHologramPayload> TYPE = new Type<>(ID);

    /**
     * Serializes only the position with BlockPos's own codec and rebuilds the record from it when
     * decoding.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleHologramPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, ToggleHologramPayload::pos,
                    ToggleHologramPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
