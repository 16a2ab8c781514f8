/*
 * Sends an integer energy rate for the block at a given position. The codec writes the position
 * and then a four-byte int, and reads them back in the same order.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ELENAEnergyRatePayload(BlockPos pos, int energyRate) implements CustomPacketPayload {
	public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "elena_energy_rate");
	public static final Type<ELENAEnergyRatePayload> TYPE = new Type<>(ID);

	public static final StreamCodec<RegistryFriendlyByteBuf, ELENAEnergyRatePayload> STREAM_CODEC = StreamCodec.of(
			(buf, v) -> {
				buf.writeBlockPos(v.pos());
				// writeInt always takes four bytes, unlike a varint. The value is passed through
				// without bounds, so negative rates decode as sent.
				buf.writeInt(v.energyRate());
			},
			buf -> new ELENAEnergyRatePayload(buf.readBlockPos(), buf.readInt())
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
