/*
 * Carries a new file's name and text content for the block at a given position. The codec writes
 * the position, the name and then the content, and the reader must follow that order.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HologramCreateFilePayload(BlockPos pos, String fileName, String content) implements CustomPacketPayload {
	/**
	 * Upper bound in characters for the content on both write and read. writeUtf rejects longer
	 * text when encoding and readUtf rejects it when decoding, so an oversized file fails rather
	 * than being truncated.
	 */
	private static final int MAX_CONTENT_LENGTH = 65536;

	public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "hologram_create_file");

	public static final Type<HologramCreateFilePayload> TYPE = new Type<>(ID);

	public static final StreamCodec<RegistryFriendlyByteBuf, HologramCreateFilePayload> STREAM_CODEC = StreamCodec.of(
			(buf, value) -> {
				buf.writeBlockPos(value.pos());
				// The name is written with the default limit of 32767 characters, matching the
				// readUtf(32767) used when decoding.
				buf.writeUtf(value.fileName());
				buf.writeUtf(value.content(), MAX_CONTENT_LENGTH);
			},
			buf -> {
				BlockPos pos = buf.readBlockPos();
				String fileName = buf.readUtf(32767);
				String content = buf.readUtf(MAX_CONTENT_LENGTH);
				return new HologramCreateFilePayload(pos, fileName, content);
			}
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
