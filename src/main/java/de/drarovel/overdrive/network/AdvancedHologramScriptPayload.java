/*
 * Carries a block position and a script text as one custom network payload. The codec writes the
 * position and then the text, and the reader takes them in that same order, so the two lambdas
 * must be changed together.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AdvancedHologramScriptPayload(BlockPos pos, String scriptText) implements CustomPacketPayload {
	public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "advanced_hologram_script");
	public static final Type<AdvancedHologramScriptPayload> TYPE = new Type<>(ID);
	public static final StreamCodec<RegistryFriendlyByteBuf, AdvancedHologramScriptPayload> STREAM_CODEC = StreamCodec.of(
			(buf, value) -> {
				buf.writeBlockPos(value.pos());
				// A null script is sent as an empty string, so the receiver never decodes null
				// here; on reading, the text may be at most 32767 characters.
				buf.writeUtf(value.scriptText() == null ? "" : value.scriptText());
			},
			buf -> new AdvancedHologramScriptPayload(buf.readBlockPos(), buf.readUtf(32767))
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
