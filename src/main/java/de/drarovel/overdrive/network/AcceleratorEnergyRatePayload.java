/*
 * Carries a block position and an integer energy rate as a custom network payload identified by
 * overdrive:accelerator_energy_rate. Its codec writes the position first and then the rate, and
 * reads them back in that order.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AcceleratorEnergyRatePayload(BlockPos pos, int energyRate) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "accelerator_energy_rate");
    public static final Type<AcceleratorEnergyRatePayload> TYPE = new Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, AcceleratorEnergyRatePayload> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeBlockPos(pkt.pos());
                // Written as a fixed four-byte int, so the decoder must read an int right after
                // the position.
                buf.writeInt(pkt.energyRate());
            },
            buf -> new AcceleratorEnergyRatePayload(buf.readBlockPos(), buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
