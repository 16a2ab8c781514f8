/*
 * Carries hologram settings for the block at a given position: the selected file, three offsets,
 * the scale, three rotations and the spin flag. It matches HologramMenuStatePayload without the
 * file list. Its codec writes and reads the fields in one fixed order.
 */
package de.drarovel.overdrive.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HologramMenuUpdatePayload(
		BlockPos pos,
		String selectedFile,
		double offsetX,
		double offsetY,
		double offsetZ,
		double scale,
		double rotationX,
		double rotationY,
		double rotationZ,
		boolean spin
) implements CustomPacketPayload {
	public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "hologram_menu_update");
	public static final Type<HologramMenuUpdatePayload> TYPE = new Type<>(ID);
	public static final StreamCodec<RegistryFriendlyByteBuf, HologramMenuUpdatePayload> STREAM_CODEC = StreamCodec.of(
			(buf, value) -> {
				buf.writeBlockPos(value.pos());
				// The presence flag lets a null selection be sent. When the flag is false, no
				// string is written and the reader returns null before moving on to the offsets.
				buf.writeBoolean(value.selectedFile() != null);
				if (value.selectedFile() != null) {
					buf.writeUtf(value.selectedFile());
				}
				// Seven eight-byte doubles and a one-byte boolean follow, so this part is always
				// 57 bytes. Reordering any write without the matching read would shift every later
				// field.
				buf.writeDouble(value.offsetX());
				buf.writeDouble(value.offsetY());
				buf.writeDouble(value.offsetZ());
				buf.writeDouble(value.scale());
				buf.writeDouble(value.rotationX());
				buf.writeDouble(value.rotationY());
				buf.writeDouble(value.rotationZ());
				buf.writeBoolean(value.spin());
			},
			buf -> {
				BlockPos pos = buf.readBlockPos();
				String selected = buf.readBoolean() ? buf.readUtf(32767) : null;
				double offsetX = buf.readDouble();
				double offsetY = buf.readDouble();
				double offsetZ = buf.readDouble();
				double scale = buf.readDouble();
				double rotationX = buf.readDouble();
				double rotationY = buf.readDouble();
				double rotationZ = buf.readDouble();
				boolean spin = buf.readBoolean();
				// There is no list to copy here, and the values go into the record exactly as
				// read, with no range check on scale or rotation.
				return new HologramMenuUpdatePayload(pos, selected, offsetX, offsetY, offsetZ, scale, rotationX, rotationY, rotationZ, spin);
			}
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
