/*
 * Carries a block position and an integer energy rate as a custom network payload under the
 * overdrive:ad_energy_rate id. STREAM_CODEC writes and reads the two fields in the same fixed
 * order.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ADEnergyRatePayload(BlockPos pos, int energyRate) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "ad_energy_rate");
    public static final Type<ADEnergyRatePayload> TYPE = new Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, ADEnergyRatePayload> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeBlockPos(pkt.pos());
                // The rate goes out as a full four-byte int, so negative and large values decode
                // unchanged.
                buf.writeInt(pkt.energyRate());
            },
            buf -> new ADEnergyRatePayload(buf.readBlockPos(), buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
