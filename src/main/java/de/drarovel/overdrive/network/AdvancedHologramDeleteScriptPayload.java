/*
 * Names a script file to delete for the block at a given position. The payload holds only the
 * position and the file name.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AdvancedHologramDeleteScriptPayload(BlockPos pos, String fileName) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "advanced_hologram_delete_script");
    public static final Type<AdvancedHologramDeleteScriptPayload> TYPE = new Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, AdvancedHologramDeleteScriptPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        buf.writeBlockPos(pkt.pos());
                        // A null name is written as an empty string, so the receiver sees an empty
                        // name and never null.
                        buf.writeUtf(pkt.fileName() == null ? "" : pkt.fileName());
                    },
                    buf -> new AdvancedHologramDeleteScriptPayload(buf.readBlockPos(), buf.readUtf(32767))
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
