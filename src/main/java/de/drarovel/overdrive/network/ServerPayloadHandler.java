/*
 * Receives client-to-server payloads for the mod's machine and hologram screens and applies each
 * one to the block entity at the position it names. Every handler defers its work through
 * enqueueWork, returns when the sender is not a ServerPlayer, checks with canReach that the
 * position is loaded and within reach, and acts only when the block entity there has the expected
 * type. Hologram and script handlers then push the result back, through sendBlockUpdated for
 * clients watching the position and usually a menu-state payload to the sender. Script file
 * handlers sanitize names, cap content length, and gate edits and deletes on the block entity's
 * owner index, which they reload before checking.
 */
package de.drarovel.overdrive.network;

import com.google.gson.JsonParser;

import de.drarovel.overdrive.block.accelerator.ParticleAcceleratorControllerEntity;
import de.drarovel.overdrive.block.ad.ADControllerEntity;
import de.drarovel.overdrive.block.advanced_hologram.AdvancedHologramBlockEntity;
import de.drarovel.overdrive.block.annihilation.AnnihilationControllerEntity;
import de.drarovel.overdrive.block.coolingtower.CoolingTowerControllerEntity;
import de.drarovel.overdrive.block.distiller.CryoDistillerEntity;
import de.drarovel.overdrive.block.elena.ELENAControllerEntity;
import de.drarovel.overdrive.block.hologram.HologramBlockEntity;
import de.drarovel.overdrive.block.tungsten.ElectronGunEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.Nullable;

/** Hier landen alle eingehenden Client‑zu‑Server‑Packets. */
public class ServerPayloadHandler {

    /**
     * Switches the hologram of whichever supported controller sits at the payload position; the
     * instanceof chain tries types in order, the first match wins, and an unsupported or missing
     * block entity is silently ignored.
     */
    public static void handleToggleHologram(
            final ToggleHologramPayload data,
            final IPayloadContext context) {

        // enqueueWork runs the lambda on the server's main thread, so level and block entity
        // access below does not race the tick loop.
        context.enqueueWork(() -> {
            final Player player = context.player();
            // Packets arriving without a server-side player are dropped, and this pattern is
            // repeated by every handler in the class.
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }

            final Level level = serverPlayer.level();
            final BlockPos pos = data.pos();
            // Rejects positions in unloaded chunks or out of the player's reach before the block
            // entity is even fetched, so a forged packet cannot drive a distant machine.
            if (!canReach(serverPlayer, level, pos)) {
                return;
            }
            final BlockEntity be = level.getBlockEntity(pos);

            if (be instanceof ParticleAcceleratorControllerEntity ctrl) {
                ctrl.toggleHologram();
            } else if (be instanceof ADControllerEntity ad) {
                ad.toggleHologram();
            } else if (be instanceof ELENAControllerEntity elena) {
                elena.toggleHologram();
            } else if (be instanceof ElectronGunEntity gun) {
                gun.toggleHologram();
            } else if (be instanceof AnnihilationControllerEntity ann) {
                ann.toggleHologram();
            } else if (be instanceof CoolingTowerControllerEntity cooling) {
                cooling.toggleHologram();
            } else if (be instanceof CryoDistillerEntity distiller) {
                distiller.toggleHologram();
            }
        });
    }

    /**
     * Sets the annihilation controller's enabled flag to the value carried in the payload rather
     * than flipping it, so a repeated packet gives the same result.
     */
    public static void handleAnnihilationToggle(
            final AnnihilationTogglePayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer sp)) {
                return;
            }

            Level lvl = sp.level();
            if (!canReach(sp, lvl, data.pos())) {
                return;
            }
            BlockEntity be = lvl.getBlockEntity(data.pos());
            if (be instanceof AnnihilationControllerEntity ann) {
                ann.setEnabled(data.enabled());
            }
        });
    }

    /**
     * Passes the client's energy rate straight to the accelerator controller; any clamping of the
     * value happens inside setEnergyRate, not here.
     */
    public static void handleAcceleratorEnergyRate(
            final AcceleratorEnergyRatePayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer sp)) {
                return;
            }

            Level lvl = sp.level();
            if (!canReach(sp, lvl, data.pos())) {
                return;
            }
            BlockEntity be = lvl.getBlockEntity(data.pos());
            if (be instanceof ParticleAcceleratorControllerEntity acc) {
                acc.setEnergyRate(data.energyRate());
            }
        });
    }

    public static void handleADEnergyRate(
            final ADEnergyRatePayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer sp)) {
                return;
            }

            Level lvl = sp.level();
            if (!canReach(sp, lvl, data.pos())) {
                return;
            }
            BlockEntity be = lvl.getBlockEntity(data.pos());
            // ELENA controllers share the AD controller's class; they take only the ELENA payload.
            if (be instanceof ADControllerEntity ad && !(be instanceof ELENAControllerEntity)) {
                ad.setEnergyRate(data.energyRate());
            }
        });
    }

    /**
     * Counterpart of the AD rate handler that accepts only ELENA controllers, so each controller
     * type is driven only by its own payload.
     */
    public static void handleELENAEnergyRate(
            final ELENAEnergyRatePayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer sp)) {
                return;
            }

            Level lvl = sp.level();
            if (!canReach(sp, lvl, data.pos())) {
                return;
            }
            BlockEntity be = lvl.getBlockEntity(data.pos());
            if (be instanceof ELENAControllerEntity elena) {
                elena.setEnergyRate(data.energyRate());
            }
        });
    }

    /**
     * Forwards the burn rate unchanged to an annihilation controller at the position; other block
     * entity types ignore the packet.
     */
    public static void handleAnnihilationBurnRate(
            final AnnihilationBurnRatePayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer sp)) {
                return;
            }

            Level lvl = sp.level();
            if (!canReach(sp, lvl, data.pos())) {
                return;
            }
            BlockEntity be = lvl.getBlockEntity(data.pos());
            if (be instanceof AnnihilationControllerEntity ann) {
                ann.setBurnRate(data.burnRate());
            }
        });
    }

    /**
     * Applies a full hologram menu state in one packet: file selection, three offsets, scale,
     * three rotations and spin, then echoes the stored state back to the sender.
     */
    public static void handleHologramMenuUpdate(
            final HologramMenuUpdatePayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            final Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }

            final Level level = serverPlayer.level();
            final BlockPos pos = data.pos();
            if (!canReach(serverPlayer, level, pos)) {
                return;
            }
            final BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof HologramBlockEntity hologram)) {
                return;
            }

            // A non-null name is applied only if the block entity already lists it, so an unknown
            // name leaves the current selection untouched, while null explicitly clears it.
            if (data.selectedFile() != null) {
                if (hologram.getAvailableJsonFiles().contains(data.selectedFile())) {
                    hologram.setSelectedHologramFile(data.selectedFile());
                }
            } else {
                hologram.setSelectedHologramFile(null);
            }
            hologram.setOffsetX(data.offsetX());
            hologram.setOffsetY(data.offsetY());
            hologram.setOffsetZ(data.offsetZ());
            hologram.setScale(data.scale());
            hologram.setRotationX(data.rotationX());
            hologram.setRotationY(data.rotationY());
            hologram.setRotationZ(data.rotationZ());
            hologram.setSpin(data.spin());

            // Passing the unchanged block state as both old and new state with flags 3 makes the
            // level re-send this position to watching clients so they see the new settings.
            level.sendBlockUpdated(pos, hologram.getBlockState(), hologram.getBlockState(), 3);
            // The state is read back from the block entity rather than echoed from the payload, so
            // the sender's screen shows the values the setters actually stored.
            PacketDistributor.sendToPlayer(serverPlayer, HologramMenuStatePayload.fromBlockEntity(hologram));
        });
    }


    /**
     * Replaces the advanced hologram's in-memory script text without touching any file on disk,
     * then refreshes watching clients and the sender's menu.
     */
    public static void handleAdvancedHologramScript(
            final AdvancedHologramScriptPayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            final Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }

            final Level level = serverPlayer.level();
            final BlockPos pos = data.pos();
            if (!canReach(serverPlayer, level, pos)) {
                return;
            }
            final BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof AdvancedHologramBlockEntity hologram)) {
                return;
            }

            // A missing script text is stored as an empty string, so setScriptText never receives
            // null from this path.
            String script = data.scriptText() == null ? "" : data.scriptText();
            hologram.setScriptText(script);
            level.sendBlockUpdated(pos, hologram.getBlockState(), hologram.getBlockState(), 3);
            PacketDistributor.sendToPlayer(serverPlayer, AdvancedHologramMenuStatePayload.fromBlockEntity(hologram, serverPlayer.getUUID()));
        });
    }

    /**
     * Starts or stops script execution according to the payload flag and reports the resulting
     * state to the sender.
     */
    public static void handleAdvancedHologramRun(
            final AdvancedHologramRunPayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            final Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }

            final Level level = serverPlayer.level();
            final BlockPos pos = data.pos();
            if (!canReach(serverPlayer, level, pos)) {
                return;
            }
            final BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof AdvancedHologramBlockEntity hologram)) {
                return;
            }

            hologram.setRunning(data.running());
            level.sendBlockUpdated(pos, hologram.getBlockState(), hologram.getBlockState(), 3);
            PacketDistributor.sendToPlayer(serverPlayer, AdvancedHologramMenuStatePayload.fromBlockEntity(hologram, serverPlayer.getUUID()));
        });
    }

    /**
     * Hands a line of console input to the running script; unlike the other advanced-hologram
     * handlers it sends no menu-state payload, only the block update.
     */
    public static void handleAdvancedHologramConsoleInput(
            final AdvancedHologramConsoleInputPayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            final Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }

            final Level level = serverPlayer.level();
            final BlockPos pos = data.pos();
            if (!canReach(serverPlayer, level, pos)) {
                return;
            }
            final BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof AdvancedHologramBlockEntity hologram)) {
                return;
            }

            hologram.submitScriptInput(data.input());
            level.sendBlockUpdated(pos, hologram.getBlockState(), hologram.getBlockState(), 3);
        });
    }

    /**
     * Selects a script file for the hologram and starts it, but only if the requesting player owns
     * that file.
     */
    public static void handleAdvancedHologramSelectScript(
            final AdvancedHologramSelectScriptPayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            final Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }

            final Level level = serverPlayer.level();
            final BlockPos pos = data.pos();
            if (!canReach(serverPlayer, level, pos)) {
                return;
            }
            final BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof AdvancedHologramBlockEntity hologram)) {
                return;
            }
            if (!(level instanceof ServerLevel serverLevel)) {
                return;
            }

            // The script list and owner index are refreshed from disk first so the checks below
            // see files created or deleted since the last scan.
            hologram.scanScriptFiles(serverLevel);
            hologram.loadOwnerIndex(serverLevel);
            String fileName = data.fileName();
            if (fileName != null && hologram.getAvailableScriptFiles().contains(fileName)) {
                // A file owned by someone else leaves selection and running state as they were and
                // only shows an action-bar message to the player.
                if (!hologram.isOwnedByPlayer(fileName, serverPlayer.getUUID())) {
                    serverPlayer.displayClientMessage(
                            Component.translatable("container.overdrive.advanced_hologram_block.select_error_not_owner"),
                            true);
                } else {
                    hologram.setSelectedScriptFile(fileName);
                    hologram.setRunning(true);
                }
            } else {
                // A null or unlisted name deselects and stops the hologram, giving the client a
                // way to clear the selection.
                hologram.setSelectedScriptFile(null);
                hologram.setRunning(false);
            }

            level.sendBlockUpdated(pos, hologram.getBlockState(), hologram.getBlockState(), 3);
            PacketDistributor.sendToPlayer(serverPlayer, AdvancedHologramMenuStatePayload.fromBlockEntity(hologram, serverPlayer.getUUID()));
        });
    }

    /**
     * Writes script content to a named file, records the sender as owner, and makes it the
     * selected and displayed script; each failure shows its own translated message and stops.
     */
    public static void handleAdvancedHologramSaveScript(
            final AdvancedHologramSaveScriptPayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            final Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }

            final Level level = serverPlayer.level();
            final BlockPos pos = data.pos();
            if (!canReach(serverPlayer, level, pos)) {
                return;
            }
            final BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof AdvancedHologramBlockEntity hologram)) {
                return;
            }
            if (!(level instanceof ServerLevel serverLevel)) {
                return;
            }

            // The name is sanitized before any check, so ownership and saving both work on the
            // final .lua name, e.g. "demo" becomes "demo.lua".
            String fileName = sanitizeScriptFileName(data.fileName());
            String content = data.content() == null ? "" : data.content();
            // Content longer than 32767 characters is cut to its first 32767, e.g. a
            // 40000-character script keeps characters 0 to 32766.
            if (content.length() > 32767) {
                content = content.substring(0, 32767);
            }
            if (fileName == null) {
                serverPlayer.displayClientMessage(
                        Component.translatable("container.overdrive.advanced_hologram_block.save_error_no_file"),
                        true);
                return;
            }

            // Owner data is reloaded just before the check so a change made since the last load is
            // honored.
            hologram.loadOwnerIndex(serverLevel);
            if (!hologram.isOwnedByPlayer(fileName, serverPlayer.getUUID())) {
                serverPlayer.displayClientMessage(
                        Component.translatable("container.overdrive.advanced_hologram_block.save_error_not_owner"),
                        true);
                return;
            }

            // Owner, selection and text are updated only after saveScriptFile reports success, so
            // a failed write leaves the block entity as it was.
            if (!hologram.saveScriptFile(serverLevel, fileName, content)) {
                serverPlayer.displayClientMessage(
                        Component.translatable("container.overdrive.advanced_hologram_block.save_error"),
                        true);
                return;
            }

            // Ownership is recorded after every successful save, not only on creation.
            hologram.setScriptOwner(serverLevel, fileName, serverPlayer.getUUID());
            hologram.setSelectedScriptFile(fileName);
            hologram.setScriptText(content);
            level.sendBlockUpdated(pos, hologram.getBlockState(), hologram.getBlockState(), 3);
            PacketDistributor.sendToPlayer(serverPlayer, AdvancedHologramMenuStatePayload.fromBlockEntity(hologram, serverPlayer.getUUID()));
            serverPlayer.displayClientMessage(
                    Component.translatable("container.overdrive.advanced_hologram_block.save_success", fileName),
                    true);
        });
    }

    /**
     * Creates a new script file directly in the scripts directory, refusing existing names, then
     * assigns the sender as owner, selects it and starts it running.
     */
    public static void handleAdvancedHologramCreateScript(
            final AdvancedHologramCreateScriptPayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            final Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }

            final Level level = serverPlayer.level();
            final BlockPos pos = data.pos();
            if (!canReach(serverPlayer, level, pos)) {
                return;
            }
            final BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof AdvancedHologramBlockEntity hologram)) {
                return;
            }
            if (!(level instanceof ServerLevel serverLevel)) {
                return;
            }

            String fileName = sanitizeScriptFileName(data.fileName());
            String content = data.content() == null ? "" : data.content();
            if (content.length() > 32767) {
                content = content.substring(0, 32767);
            }
            if (fileName == null) {
                serverPlayer.displayClientMessage(
                        Component.translatable("container.overdrive.advanced_hologram_block.create_error_name"),
                        true);
                return;
            }

            // ensureScriptsDirectory supplies the target folder; since sanitizing replaced every
            // slash and backslash, resolve places the file directly inside it.
            Path directory = hologram.ensureScriptsDirectory(serverLevel);
            Path target = directory.resolve(fileName);
            // An existing file is never overwritten here; editing one goes through the save
            // handler and its ownership check instead.
            if (Files.exists(target)) {
                serverPlayer.displayClientMessage(
                        Component.translatable("container.overdrive.advanced_hologram_block.create_error_exists"),
                        true);
                return;
            }

            try {
                Files.writeString(target, content);
            } catch (IOException ignored) {
                serverPlayer.displayClientMessage(
                        Component.translatable("container.overdrive.advanced_hologram_block.create_error"),
                        true);
                return;
            }

            // Rescanning before selection puts the new file into the available list that select
            // and delete later check against.
            hologram.scanScriptFiles(serverLevel);
            hologram.setScriptOwner(serverLevel, fileName, serverPlayer.getUUID());
            hologram.setSelectedScriptFile(fileName);
            hologram.setRunning(true);
            level.sendBlockUpdated(pos, hologram.getBlockState(), hologram.getBlockState(), 3);
            PacketDistributor.sendToPlayer(serverPlayer, AdvancedHologramMenuStatePayload.fromBlockEntity(hologram, serverPlayer.getUUID()));
            serverPlayer.displayClientMessage(
                    Component.translatable("container.overdrive.advanced_hologram_block.create_success", fileName),
                    true);
        });
    }

    /**
     * Deletes a listed script file the sender owns, drops its owner entry, and stops the hologram
     * if that file was the one selected.
     */
    public static void handleAdvancedHologramDeleteScript(
            final AdvancedHologramDeleteScriptPayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            final Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }

            final Level level = serverPlayer.level();
            final BlockPos pos = data.pos();
            if (!canReach(serverPlayer, level, pos)) {
                return;
            }
            final BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof AdvancedHologramBlockEntity hologram)) {
                return;
            }
            if (!(level instanceof ServerLevel serverLevel)) {
                return;
            }

            String fileName = sanitizeScriptFileName(data.fileName());
            // Membership is checked against the list from the block entity's last scan; this
            // handler rescans only after deleting.
            if (fileName == null || !hologram.getAvailableScriptFiles().contains(fileName)) {
                serverPlayer.displayClientMessage(
                        Component.translatable("container.overdrive.advanced_hologram_block.delete_error_no_file"),
                        true);
                return;
            }

            // The owner index is reloaded so the check reflects the current owner data before
            // anything is removed.
            hologram.loadOwnerIndex(serverLevel);
            if (!hologram.isOwnedByPlayer(fileName, serverPlayer.getUUID())) {
                serverPlayer.displayClientMessage(
                        Component.translatable("container.overdrive.advanced_hologram_block.delete_error_not_owner"),
                        true);
                return;
            }

            if (!hologram.deleteScriptFile(serverLevel, fileName)) {
                serverPlayer.displayClientMessage(
                        Component.translatable("container.overdrive.advanced_hologram_block.delete_error"),
                        true);
                return;
            }

            hologram.removeScriptOwner(serverLevel, fileName);
            // Deselecting and stopping only when the deleted file was selected keeps a different
            // running script untouched.
            if (fileName.equals(hologram.getSelectedScriptFile())) {
                hologram.setSelectedScriptFile(null);
                hologram.setRunning(false);
            }
            hologram.scanScriptFiles(serverLevel);
            level.sendBlockUpdated(pos, hologram.getBlockState(), hologram.getBlockState(), 3);
            PacketDistributor.sendToPlayer(serverPlayer, AdvancedHologramMenuStatePayload.fromBlockEntity(hologram, serverPlayer.getUUID()));
            serverPlayer.displayClientMessage(
                    Component.translatable("container.overdrive.advanced_hologram_block.delete_success", fileName),
                    true);
        });
    }

    /**
     * Creates a new hologram JSON file from client content, selects it and returns the updated
     * menu state; every failure returns silently with no message.
     */
    public static void handleHologramCreateFile(
            final HologramCreateFilePayload data,
            final IPayloadContext context) {

        context.enqueueWork(() -> {
            final Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }

            final Level level = serverPlayer.level();
            final BlockPos pos = data.pos();
            if (!canReach(serverPlayer, level, pos)) {
                return;
            }
            final BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof HologramBlockEntity hologram)) {
                return;
            }

            String fileName = sanitizeFileName(data.fileName());
            // The content must be non-blank and parse as JSON before anything touches the disk.
            if (fileName == null || !isValidJson(data.content())) {
                return;
            }

            ServerLevel serverLevel = (ServerLevel) level;
            Path directory = hologram.ensureHologramsDirectory(serverLevel);
            Path target = directory.resolve(fileName);
            if (Files.exists(target)) {
                return;
            }

            try {
                Files.writeString(target, data.content());
            } catch (IOException ignored) {
                return;
            }

            // Rescanning before selecting puts the new name into the available list that the menu
            // update handler checks against.
            hologram.scanJsonFiles(serverLevel);
            hologram.setSelectedHologramFile(fileName);
            level.sendBlockUpdated(pos, hologram.getBlockState(), hologram.getBlockState(), 3);
            PacketDistributor.sendToPlayer(serverPlayer, HologramMenuStatePayload.fromBlockEntity(hologram));
        });
    }

    /**
     * Shared gate for all handlers: the chunk must be loaded and the player must be able to
     * interact with the block, using 4.0 as the distance argument.
     */
    private static boolean canReach(ServerPlayer player, Level level, BlockPos pos) {
        return level.isLoaded(pos) && player.canInteractWithBlock(pos, 4.0);
    }

    /**
     * Turns a client-supplied name into a flat .json file name, or null when nothing usable
     * remains.
     */
    @Nullable
    private static String sanitizeFileName(String raw) {
        if (raw == null) {
            return null;
        }
        String name = raw.trim();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return null;
        }
        // Path separators and other reserved characters become underscores, so "../x" turns into
        // ".._x.json" and cannot leave the target directory.
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
        // The extension check ignores case, so "Scene.JSON" is kept as is while "scene" becomes
        // "scene.json".
        if (!name.toLowerCase(Locale.ROOT).endsWith(".json")) {
            name = name + ".json";
        }
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return null;
        }
        return name;
    }

    /**
     * Same rules as sanitizeFileName, but forcing a .lua extension, e.g. " my/script " becomes
     * "my_script.lua".
     */
    @Nullable
    private static String sanitizeScriptFileName(String raw) {
        if (raw == null) {
            return null;
        }
        String name = raw.trim();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return null;
        }
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
        if (!name.toLowerCase(Locale.ROOT).endsWith(".lua")) {
            name = name + ".lua";
        }
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return null;
        }
        return name;
    }

    /**
     * Null or whitespace-only content counts as invalid before parsing is attempted.
     */
    private static boolean isValidJson(String content) {
        if (content == null || content.isBlank()) {
            return false;
        }
        try {
            // Only whether parsing succeeds matters; the parsed tree is discarded and any
            // exception is reported as false.
            JsonParser.parseString(content);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
