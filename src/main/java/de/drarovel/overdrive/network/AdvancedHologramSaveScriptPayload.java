/*
 * Carries a script save request with a block position, an optional file name and the script
 * content. The codec sends them in that order, and the decoder reads them back the same way.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public record AdvancedHologramSaveScriptPayload(BlockPos pos, @Nullable String fileName, String content) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "advanced_hologram_save_script");
    public static final Type<AdvancedHologramSaveScriptPayload> TYPE = new Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, AdvancedHologramSaveScriptPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        buf.writeBlockPos(pkt.pos());
                        // The name is preceded by a presence flag, so a null file name arrives as
                        // null and is not turned into an empty string, unlike the content field.
                        buf.writeNullable(pkt.fileName(), FriendlyByteBuf::writeUtf);
                        // Null content is sent as an empty string.
                        buf.writeUtf(pkt.content() == null ? "" : pkt.content());
                    },
                    buf -> {
                        BlockPos pos = buf.readBlockPos();
                        // Both the file name and the content are decoded with a 32767-character
                        // limit, and the content is read only after the file name.
                        String fileName = buf.readNullable(byteBuf -> byteBuf.readUtf(32767));
                        return new AdvancedHologramSaveScriptPayload(pos, fileName, buf.readUtf(32767));
                    }
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @Nullable
    public String fileName() {
        return fileName;
    }
}
