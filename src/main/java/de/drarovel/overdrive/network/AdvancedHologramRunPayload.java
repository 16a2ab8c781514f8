/*
 * Tells the block at a given position whether it should run or stop, using a custom payload with a
 * position and a boolean.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AdvancedHologramRunPayload(BlockPos pos, boolean running) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "advanced_hologram_run");
    public static final Type<AdvancedHologramRunPayload> TYPE = new Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, AdvancedHologramRunPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        buf.writeBlockPos(pkt.pos());
                        // The flag is a single boolean: true carries the running state and false
                        // the stopped state.
                        buf.writeBoolean(pkt.running());
                    },
                    buf -> new AdvancedHologramRunPayload(buf.readBlockPos(), buf.readBoolean())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
