/*
 * Holds a snapshot of a hologram block's menu state: the available files, the selected file, three
 * offsets, the scale, three rotations and the spin flag. fromBlockEntity builds it from the block
 * entity and the codec serialises it field by field. ClientPayloadHandler then hands the decoded
 * value to the open hologram screen or menu. Writer and reader must list the fields in identical
 * order.
 */
package de.drarovel.overdrive.network;

import de.drarovel.overdrive.block.hologram.HologramBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HologramMenuStatePayload(
		BlockPos pos,
		List<String> availableFiles,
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
	public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "hologram_menu_state");
	public static final Type<HologramMenuStatePayload> TYPE = new Type<>(ID);
	public static final StreamCodec<RegistryFriendlyByteBuf, HologramMenuStatePayload> STREAM_CODEC = StreamCodec.of(
			(buf, value) -> {
				buf.writeBlockPos(value.pos());
				// The file list is prefixed with its length as a varint, and each name follows in
				// turn. For ["a.json","b.json"] the buffer holds 2, "a.json", "b.json".
				buf.writeVarInt(value.availableFiles().size());
				for (String file : value.availableFiles()) {
					buf.writeUtf(file);
				}
				// A boolean flag comes before the selected file so that null can be sent. When it
				// is false no string follows, and the reader moves straight on to the doubles.
				buf.writeBoolean(value.selectedFile() != null);
				if (value.selectedFile() != null) {
					buf.writeUtf(value.selectedFile());
				}
				// After the selection come seven doubles of eight bytes each and a one-byte spin
				// flag, which is 57 bytes. The reader below must consume them in exactly this
				// order.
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
				int size = buf.readVarInt();
				List<String> files = new ArrayList<>(size);
				for (int i = 0; i < size; i++) {
					files.add(buf.readUtf(32767));
				}
				String selected = buf.readBoolean() ? buf.readUtf(32767) : null;
				double offsetX = buf.readDouble();
				double offsetY = buf.readDouble();
				double offsetZ = buf.readDouble();
				double scale = buf.readDouble();
				double rotationX = buf.readDouble();
				double rotationY = buf.readDouble();
				double rotationZ = buf.readDouble();
				boolean spin = buf.readBoolean();
				// List.copyOf makes the decoded list unmodifiable before it is stored in the
				// record.
				return new HologramMenuStatePayload(pos, List.copyOf(files), selected, offsetX, offsetY, offsetZ, scale, rotationX, rotationY, rotationZ, spin);
			}
	);

	/**
	 * Copies the block entity's current values into a new payload. List.copyOf means later changes
	 * to the entity's file list do not reach the payload, and it throws NullPointerException if
	 * that list contains a null element. A null selected file is allowed, because the codec flags
	 * it.
	 */
	public static HologramMenuStatePayload fromBlockEntity(HologramBlockEntity blockEntity) {
		return new HologramMenuStatePayload(
				blockEntity.getBlockPos(),
				List.copyOf(blockEntity.getAvailableJsonFiles()),
				blockEntity.getSelectedHologramFile(),
				blockEntity.getOffsetX(),
				blockEntity.getOffsetY(),
				blockEntity.getOffsetZ(),
				blockEntity.getScale(),
				blockEntity.getRotationX(),
				blockEntity.getRotationY(),
				blockEntity.getRotationZ(),
				blockEntity.getSpin()
		);
	}

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
