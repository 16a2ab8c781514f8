/*
 * Sends one line of console text for the block at a given position as a custom payload. The codec
 * writes the position followed by the text, and decodes them in the same order.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AdvancedHologramConsoleInputPayload(BlockPos pos, String input) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "advanced_hologram_console_input");
    public static final Type<AdvancedHologramConsoleInputPayload> TYPE = new Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, AdvancedHologramConsoleInputPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        buf.writeBlockPos(pkt.pos());
                        // A null input is written as an empty string, so a decoded payload never
                        // holds null.
                        buf.writeUtf(pkt.input() == null ? "" : pkt.input());
                    },
                    buf -> new AdvancedHologramConsoleInputPayload(buf.readBlockPos(), buf.readUtf(256))
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
