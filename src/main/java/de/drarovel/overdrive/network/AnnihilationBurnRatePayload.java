/*
 * Sends a burn rate for the block at a given position, encoded as the position followed by an
 * eight-byte double and decoded in the same order.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AnnihilationBurnRatePayload(BlockPos pos, double burnRate) implements CustomPacketPayload {
	public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "annihilation_burn_rate");
	public static final Type<AnnihilationBurnRatePayload> TYPE = new Type<>(ID);
	public static final StreamCodec<RegistryFriendlyByteBuf, AnnihilationBurnRatePayload> STREAM_CODEC = StreamCodec.of(
			(buf, v) -> {
				buf.writeBlockPos(v.pos());
				// The codec applies no bounds, so a negative or NaN rate is encoded and decoded
				// unchanged.
				buf.writeDouble(v.burnRate());
			},
			buf -> new AnnihilationBurnRatePayload(buf.readBlockPos(), buf.readDouble())
	);

	/**
	 * Returns the shared TYPE constant, whose ID ties this payload to its codec.
	 */
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
