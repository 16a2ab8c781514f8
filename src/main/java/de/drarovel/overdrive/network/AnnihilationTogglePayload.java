/*
 * Sends an on/off flag for the block at a given position, written as the position followed by a
 * single boolean.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AnnihilationTogglePayload(BlockPos pos, boolean enabled) implements CustomPacketPayload {
	public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "annihilation_toggle");
	public static final Type<AnnihilationTogglePayload> TYPE = new Type<>(ID);
	public static final StreamCodec<RegistryFriendlyByteBuf, AnnihilationTogglePayload> STREAM_CODEC = StreamCodec.of(
			(buf, v) -> {
				buf.writeBlockPos(v.pos());
				// The boolean comes after the position. The reader must take them in this order,
				// or position bytes would be read as the flag.
				buf.writeBoolean(v.enabled());
			},
			buf -> new AnnihilationTogglePayload(buf.readBlockPos(), buf.readBoolean())
	);

	/**
	 * Returns the shared TYPE constant, whose ID ties this payload to its codec.
	 */
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
