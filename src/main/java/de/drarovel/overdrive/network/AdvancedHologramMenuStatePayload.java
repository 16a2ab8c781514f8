/*
 * Packs a hologram block's menu state into one payload: its position, the current script text, the
 * running and powered flags, the list of script file names and the selected file, which may be
 * absent. fromBlockEntity copies these values from an AdvancedHologramBlockEntity. With a player
 * UUID it lists only that player's available files, and without one it lists all available files.
 * STREAM_CODEC fixes the wire order, which differs from the order of the record components.
 */
package de.drarovel.overdrive.network;

import de.drarovel.overdrive.block.advanced_hologram.AdvancedHologramBlockEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public record AdvancedHologramMenuStatePayload(BlockPos pos,
                                               String scriptText,
                                               boolean running,
                                               boolean powered,
                                               List<String> scriptFiles,
                                               @Nullable String selectedScriptFile) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("overdrive", "advanced_hologram_menu_state");
    public static final Type<AdvancedHologramMenuStatePayload> TYPE = new Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, AdvancedHologramMenuStatePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        buf.writeBlockPos(pkt.pos());
                        // A null script text is sent as an empty string.
                        buf.writeUtf(pkt.scriptText() == null ? "" : pkt.scriptText());
                        buf.writeBoolean(pkt.running());
                        buf.writeBoolean(pkt.powered());
                        // The selected file is written before the file list, even though it is the
                        // last record component; the decoder reads it in this same position.
                        buf.writeNullable(pkt.selectedScriptFile(), FriendlyByteBuf::writeUtf);
                        // writeCollection writes the element count followed by each name.
                        buf.writeCollection(pkt.scriptFiles(), FriendlyByteBuf::writeUtf);
                    },
                    buf -> {
                        BlockPos pos = buf.readBlockPos();
                        String scriptText = buf.readUtf(32767);
                        boolean running = buf.readBoolean();
                        boolean powered = buf.readBoolean();
                        // readNullable first reads the presence flag that writeNullable wrote, and
                        // reads a string only when that flag is set.
                        String selectedScriptFile = buf.readNullable(byteBuf -> byteBuf.readUtf(32767));
                        List<String> scriptFiles = buf.readList(byteBuf -> byteBuf.readUtf(32767));
                        // The constructor call puts scriptFiles before selectedScriptFile to match
                        // the record's component order, not the wire order.
                        return new AdvancedHologramMenuStatePayload(pos, scriptText, running, powered, scriptFiles, selectedScriptFile);
                    }
            );

    public static AdvancedHologramMenuStatePayload fromBlockEntity(AdvancedHologramBlockEntity blockEntity) {
        // Passing a null UUID makes the two-argument overload use the unfiltered
        // getAvailableScriptFiles list.
        return fromBlockEntity(blockEntity, null);
    }

    public static AdvancedHologramMenuStatePayload fromBlockEntity(AdvancedHologramBlockEntity blockEntity, @Nullable UUID playerUuid) {
        return new AdvancedHologramMenuStatePayload(
                blockEntity.getBlockPos(),
                blockEntity.getScriptText(),
                blockEntity.isRunning(),
                blockEntity.isPowered(),
                playerUuid != null ? blockEntity.getAvailableScriptFilesForPlayer(playerUuid) : blockEntity.getAvailableScriptFiles(),
                blockEntity.getSelectedScriptFile()
        );
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @Nullable
    public String selectedScriptFile() {
        return selectedScriptFile;
    }
}
