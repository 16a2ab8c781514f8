/*
 * Carries a block position and an optional script file name, where null is an allowed value that
 * stays distinct from an empty name on the wire.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public record AdvancedHologramSelectScriptPayload(BlockPos pos, @Nullable String fileName) implements CustomPacketPayload {
	public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "advanced_hologram_select_script");
	public static final Type<AdvancedHologramSelectScriptPayload> TYPE = new Type<>(ID);
	public static final StreamCodec<RegistryFriendlyByteBuf, AdvancedHologramSelectScriptPayload> STREAM_CODEC = StreamCodec.of(
			(buf, value) -> {
				buf.writeBlockPos(value.pos());
				// writeNullable puts a presence flag before the string, so a null name decodes as
				// null rather than as an empty string. The reader accepts names of at most 32767
				// characters.
				buf.writeNullable(value.fileName(), FriendlyByteBuf::writeUtf);
			},
			buf -> new AdvancedHologramSelectScriptPayload(buf.readBlockPos(), buf.readNullable(in -> in.readUtf(32767)))
	);

	/**
	 * Returns the shared TYPE constant, whose ID ties this payload to its codec.
	 */
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
