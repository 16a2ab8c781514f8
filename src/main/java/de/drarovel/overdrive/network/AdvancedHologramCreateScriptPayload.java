/*
 * Carries a request to create a script file, with a block position, a file name and the file
 * content. The codec sends all three in that order.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AdvancedHologramCreateScriptPayload(BlockPos pos, String fileName, String content) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "advanced_hologram_create_script");
    public static final Type<AdvancedHologramCreateScriptPayload> TYPE = new Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, AdvancedHologramCreateScriptPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        buf.writeBlockPos(pkt.pos());
                        // Null strings are sent as empty strings, so decoded fields are never
                        // null.
                        buf.writeUtf(pkt.fileName() == null ? "" : pkt.fileName());
                        buf.writeUtf(pkt.content() == null ? "" : pkt.content());
                    },
                    buf -> new AdvancedHologramCreateScriptPayload(buf.readBlockPos(), buf.readUtf(256), buf.readUtf(32767))
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
