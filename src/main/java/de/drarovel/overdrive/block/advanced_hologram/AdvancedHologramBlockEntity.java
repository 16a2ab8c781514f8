/*
 * Holds a hologram script's text, run flag and redstone power state in a block entity, and ticks a
 * script engine on both server and client that reports render elements, console lines, errors and
 * input prompts back into this object. Script files live in a "holograms" folder under the world
 * root. On server load the folder is created, an owner index mapping file names to player UUIDs is
 * read, the file list is rescanned and the selected file's text is reloaded. Changing the script
 * text or run flag bumps a revision counter and sends a block update, and loadAdditional bumps the
 * receiving side's revision when either value differs.
 */
package de.drarovel.overdrive.block.advanced_hologram;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.menu.AdvancedHologramMenu;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;

import org.jetbrains.annotations.Nullable;

public class AdvancedHologramBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * NBT keys shared by saveAdditional and loadAdditional; renaming one makes existing saved
     * blocks fall back to DEFAULT_SCRIPT and false flags.
     */
    private static final String TAG_SCRIPT_TEXT = "AdvancedScriptText";
    private static final String TAG_RUNNING = "AdvancedRunning";
    private static final String TAG_POWERED = "AdvancedPowered";
    private static final String TAG_SELECTED_SCRIPT_FILE = "AdvancedScriptFile";
    /**
     * Owner index kept in the scripts folder; isScriptFilePath rejects this name, in any letter
     * case, directly in that folder, so the script save and delete calls cannot overwrite or
     * remove it.
     */
    private static final String OWNER_INDEX_FILE = "owners.json";
    /**
     * Used for a new block and whenever saved NBT lacks script text; the loop flips phase when
     * tick % 40 == 0, so at ticks 40, 80, 120 and so on it starts 40-tick transitions back and
     * forth.
     */
    private static final String DEFAULT_SCRIPT =
            "-- ===== Advanced Hologram Block - Example Script =====\n"
            + "-- cube(x, y, z, sizeX, sizeY, sizeZ, rotX, rotY, rotZ, {r,g,b})\n"
            + "-- object:transition(x, y, z, sizeX, sizeY, sizeZ, rotX, rotY, rotZ, {r,g,b}, durationTicks)\n"
            + "-- sleep(ticks) pauses the script.\n"
            + "-- is_powered shows whether the block receives a redstone signal.\n"
            + "\n"
            + "local boden = cube(0, -0.5, 0, 2, 0.05, 2, 0, 0, 0, {0, 1, 0})\n"
            + "local kern = cube(0, 0.6, 0, 0.8, 0.8, 0.8, 0, 0, 0, {0.2, 0.8, 1})\n"
            + "\n"
            + "local tick = 0\n"
            + "local phase = false\n"
            + "\n"
            + "while true do\n"
            + "    tick = tick + 1\n"
            + "\n"
            + "    if is_powered then\n"
            + "        kern.ry = kern.ry + 2\n"
            + "    end\n"
            + "\n"
            + "    if tick % 40 == 0 then\n"
            + "        phase = not phase\n"
            + "        if phase then\n"
            + "            boden:transition(0, -0.5, 0, 3, 0.05, 3, 0, 0, 30, {1, 0.5, 0.2}, 40)\n"
            + "            kern:transition(0, 0.9, 0, 1.4, 1.4, 1.4, 0, 0, 15, {1, 0.4, 0.8}, 40)\n"
            + "        else\n"
            + "            boden:transition(0, -0.5, 0, 2, 0.05, 2, 0, 0, 0, {0, 1, 0}, 40)\n"
            + "            kern:transition(0, 0.6, 0, 0.8, 0.8, 0.8, 0, 0, 0, {0.2, 0.8, 1}, 40)\n"
            + "        end\n"
            + "    end\n"
            + "\n"
            + "    sleep(1)\n"
            + "end\n";
    private String scriptText = DEFAULT_SCRIPT;
    private boolean running;
    private boolean isPowered;
    /**
     * Filled by scanScriptFiles with regular files whose names end in ".lua" in any case, sorted
     * case-insensitively.
     */
    private final List<String> availableScriptFiles = new ArrayList<>();
    /**
     * In-memory copy of the owner index; a file with no entry counts as unclaimed.
     */
    private final Map<String, UUID> scriptOwners = new HashMap<>();
    private transient @Nullable Path scriptsDirectory;
    private @Nullable String selectedScriptFile;
    /**
     * Capped at 100 lines by addConsoleLine; consoleRevision rises on every add and clear so
     * readers can spot changes without comparing lists.
     */
    private final List<String> consoleLines = new ArrayList<>();
    private int consoleRevision;
    // Transient runtime state – not persisted to NBT
    private transient AdvancedHologramScriptEngine scriptEngine;
    /**
     * Volatile so a list swapped in by setRenderElements is seen by other threads calling
     * getRenderElements; this class only replaces the list, never edits it.
     */
    private volatile List<HoloElement> renderElements = List.of();
    private transient String lastError;
    /**
     * Counts script text and run-flag changes via markScriptDirty and loadAdditional; power
     * changes do not bump it.
     */
    private transient long scriptRevision;
    private transient @Nullable String pendingPrompt;

    public AdvancedHologramBlockEntity(BlockPos pos, BlockState blockState) {
        super(ODBlockEntities.ADVANCED_HOLOGRAM_BLOCK_ENTITY.get(), pos, blockState);
    }

    // ========== Tick Methods ==========

    public static void serverTick(Level level, BlockPos pos, BlockState state, AdvancedHologramBlockEntity blockEntity) {
        // Power is synced before the script ticks, so the engine sees this tick's redstone state.
        blockEntity.syncPoweredState(level, pos);
        blockEntity.tickScript();
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, AdvancedHologramBlockEntity blockEntity) {
        // Clients never read neighbours here; isPowered comes from the last NBT the server sent.
        blockEntity.tickScript();
    }

    public void syncPoweredState(Level level, BlockPos pos) {
        // True if any neighbouring side delivers a signal; a null level counts as unpowered.
        boolean powered = level != null && level.hasNeighborSignal(pos);
        if (powered != isPowered) {
            isPowered = powered;
            // Does not bump the script revision
            setChanged();
            if (level != null) {
                // Flag 3 notifies neighbours and sends the block entity's update packet to
                // clients, carrying the new power flag.
                level.sendBlockUpdated(pos, getBlockState(), getBlockState(), 3);
            }
        }
    }

    private void tickScript() {
        if (scriptEngine == null) {
            // Created lazily because the field is transient; a block loaded from disk gets a fresh
            // engine on its first tick.
            scriptEngine = new AdvancedHologramScriptEngine(this);
        }
        scriptEngine.tick(scriptText, running, isPowered);
    }

    // ========== Render Elements ==========

    public List<HoloElement> getRenderElements() {
        return renderElements;
    }

    public void setRenderElements(List<HoloElement> renderElements) {
        this.renderElements = renderElements;
    }

    // ========== Script Revision ==========

    public long getScriptRevision() {
        return scriptRevision;
    }

    // ========== Error Handling ==========

    public String getLastError() {
        return lastError;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public void addConsoleLine(String line) {
        consoleLines.add(line);
        // After the 101st add the oldest line is dropped, so the list stays at 100.
        if (consoleLines.size() > 100) {
            consoleLines.remove(0);
        }
        consoleRevision++;
    }

    public List<String> getConsoleLines() {
        // Read-only view over the live list, so later adds show through it.
        return Collections.unmodifiableList(consoleLines);
    }

    public int getConsoleRevision() {
        return consoleRevision;
    }

    public void clearConsole() {
        consoleLines.clear();
        consoleRevision++;
    }

    // ========== Script Accessors ==========

    public String getScriptText() {
        return this.scriptText;
    }

    public void setScriptText(String scriptText) {
        // Null is stored as an empty string so saveAdditional always writes a non-null value.
        this.scriptText = scriptText == null ? "" : scriptText;
        this.markScriptDirty();
        this.syncChange();
    }

    public boolean isRunning() {
        return this.running;
    }

    /** Returns the pending input prompt from the script, or null if none. */
    public @Nullable String getPendingPrompt() {
        return pendingPrompt;
    }

    /** Sets or clears the input prompt. */
    public void setPendingPrompt(@Nullable String prompt) {
        this.pendingPrompt = prompt;
    }

    /** Forwards input to the script engine. */
    public void submitScriptInput(String input) {
        if (scriptEngine == null) {
            // Same lazy creation as tickScript, so input submitted before the first tick still
            // reaches an engine.
            scriptEngine = new AdvancedHologramScriptEngine(this);
        }
        scriptEngine.submitInput(input);
    }

    public void setRunning(boolean running) {
        this.running = running;
        this.markScriptDirty();
        this.syncChange();
    }

    public boolean isPowered() {
        return this.isPowered;
    }

    // ========== Redstone Signal ==========

    public int getSignalStrength() {
        if (this.level == null) {
            return 0;
        }
        // Returns the first side with a positive signal in Direction.values() order (down, up,
        // north, south, west, east), not the strongest; signals of 3 below and 15 above yield 3.
        for (Direction direction : Direction.values()) {
            int strength = this.level.getSignal(this.worldPosition.relative(direction), direction);
            if (strength > 0) {
                return strength;
            }
        }
        return 0;
    }

    public int getSignalStrength(Direction side) {
        if (this.level == null || side == null) {
            return 0;
        }
        // Reads the neighbour on that side, using the same position and direction pairing as the
        // loop above.
        return this.level.getSignal(this.worldPosition.relative(side), side);
    }

    // ========== Internal State Updates ==========

    private void markScriptDirty() {
        this.scriptRevision++;
    }

    private void syncChange() {
        this.setChanged();
        // On the client this only marks the block entity changed; just the server pushes updates.
        if (this.level != null && !this.level.isClientSide) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 3);
        }
    }

    // ========== Lifecycle ==========

    @Override
    public void onLoad() {
        super.onLoad();
        // Disk access runs only for server levels; client copies rely on synced NBT.
        if (this.level instanceof ServerLevel serverLevel) {
            // Order matters: the folder must exist before the index is read, and the scan may
            // clear a stale selection before reloadSelectedScript tries to read it.
            ensureScriptsDirectory(serverLevel);
            loadOwnerIndex(serverLevel);
            scanScriptFiles(serverLevel);
            reloadSelectedScript(serverLevel);
        }
    }

    // ========== Script File Management ==========

    public Path ensureScriptsDirectory(ServerLevel serverLevel) {
        // Cached in a transient field, so the folder is created once per loaded instance; a
        // creation failure throws IllegalStateException out of the caller, including onLoad.
        if (this.scriptsDirectory != null) {
            return this.scriptsDirectory;
        }
        Path worldRoot = serverLevel.getServer().getWorldPath(LevelResource.ROOT);
        Path scriptsPath = worldRoot.resolve("holograms");
        try {
            Files.createDirectories(scriptsPath);
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to create holograms directory at " + scriptsPath, exception);
        }
        this.scriptsDirectory = scriptsPath;
        return scriptsPath;
    }

    public List<String> scanScriptFiles(ServerLevel serverLevel) {
        Path scriptsPath = this.ensureScriptsDirectory(serverLevel);
        // Cleared first so files deleted from disk drop out of the list.
        this.availableScriptFiles.clear();
        try (Stream<Path> stream = Files.list(scriptsPath)) {
            stream
                    .filter(Files::isRegularFile)
                    .map(Path::getFileName)
                    .map(Path::toString)
                    .filter(name -> name.toLowerCase(Locale.ROOT).endsWith(".lua"))
                    .sorted(String.CASE_INSENSITIVE_ORDER)
                    .forEach(this.availableScriptFiles::add);
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to scan holograms directory at " + scriptsPath, exception);
        }
        // A selection whose file is no longer listed is cleared and marked for saving.
        if (this.selectedScriptFile != null && !this.availableScriptFiles.contains(this.selectedScriptFile)) {
            this.selectedScriptFile = null;
            this.setChanged();
        }
        // Returns a snapshot copy, unlike getAvailableScriptFiles, which returns a live view.
        return Collections.unmodifiableList(new ArrayList<>(this.availableScriptFiles));
    }

    public List<String> getAvailableScriptFiles() {
        return Collections.unmodifiableList(this.availableScriptFiles);
    }

    public @Nullable String getSelectedScriptFile() {
        return this.selectedScriptFile;
    }

    public void setSelectedScriptFile(@Nullable String selectedScriptFile) {
        this.selectedScriptFile = selectedScriptFile;
        if (this.level instanceof ServerLevel serverLevel) {
            this.reloadSelectedScript(serverLevel);
        }
        this.syncChange();
    }

    public void reloadSelectedScript(ServerLevel serverLevel) {
        if (this.selectedScriptFile == null) {
            return;
        }
        Path scriptsPath = this.ensureScriptsDirectory(serverLevel);
        // A name like "../x.lua" or an absolute path resolves outside the folder, which the check
        // below rejects.
        Path selectedPath = scriptsPath.resolve(this.selectedScriptFile);
        // Only script files inside the scripts directory may be read
        if (!isScriptFilePath(scriptsPath, selectedPath)) {
            return;
        }
        // A missing file leaves the current script text unchanged.
        if (!Files.isRegularFile(selectedPath)) {
            return;
        }
        try {
            String text = Files.readString(selectedPath);
            // Goes through setScriptText so the revision bumps and clients receive the new text.
            this.setScriptText(text);
        } catch (IOException ignored) {
            // Keep the current script text if the selected file cannot be read.
        }
    }

    public boolean saveScriptFile(ServerLevel serverLevel, String fileName, String content) {
        Path scriptsPath = this.ensureScriptsDirectory(serverLevel);
        // fileName may contain subfolders or "..", so the resolved path is checked before writing.
        Path targetPath = scriptsPath.resolve(fileName);
        // Only script files inside the scripts directory may be written
        if (!isScriptFilePath(scriptsPath, targetPath)) {
            return false;
        }
        try {
            // Creates the file if absent and replaces any existing content.
            Files.writeString(targetPath, content);
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    public boolean deleteScriptFile(ServerLevel serverLevel, String fileName) {
        Path scriptsPath = this.ensureScriptsDirectory(serverLevel);
        Path targetPath = scriptsPath.resolve(fileName);
        // Only script files inside the scripts directory may be deleted
        if (!isScriptFilePath(scriptsPath, targetPath)) {
            return false;
        }
        try {
            // Returns false when the file did not exist as well as on I/O failure.
            return Files.deleteIfExists(targetPath);
        } catch (IOException ignored) {
            return false;
        }
    }

    private static boolean isScriptFilePath(Path scriptsPath, Path targetPath) {
        // Normalizing removes "." and ".." segments: with base /w/holograms, "../level.dat"
        // becomes /w/level.dat and fails startsWith, while "sub/a.lua" passes; the folder itself
        // is rejected by the equals test.
        Path base = scriptsPath.toAbsolutePath().normalize();
        Path target = targetPath.toAbsolutePath().normalize();
        if (!target.startsWith(base) || target.equals(base)) {
            return false;
        }
        Path name = target.getFileName();
        // Only owners.json directly in the base folder is refused; the same name inside a
        // subfolder passes.
        return name == null
                || !(base.equals(target.getParent()) && name.toString().equalsIgnoreCase(OWNER_INDEX_FILE));
    }

    // ========== Script Owner Index ==========

    public void loadOwnerIndex(ServerLevel serverLevel) {
        // Cleared first so a missing or unreadable index leaves an empty map, making every file
        // unclaimed.
        scriptOwners.clear();
        Path index = ensureScriptsDirectory(serverLevel).resolve(OWNER_INDEX_FILE);
        if (!Files.isRegularFile(index)) return;
        try {
            JsonObject root = JsonParser.parseString(Files.readString(index)).getAsJsonObject();
            root.asMap().forEach((fileName, value) -> {
                try {
                    // Values that are not valid UUID strings are skipped one by one; any other
                    // failure lands in the outer catch, keeping the entries already read.
                    scriptOwners.put(fileName, UUID.fromString(value.getAsString()));
                } catch (IllegalArgumentException ignored) {
                    // Skip malformed entries
                }
            });
        } catch (Exception ignored) {
            // Corrupted owner index - start fresh
        }
    }

    private void persistOwnerIndex(ServerLevel serverLevel) {
        JsonObject root = new JsonObject();
        // The whole map is rewritten; a failed write is ignored, so memory and disk can differ
        // until the next load.
        scriptOwners.forEach((fileName, owner) -> root.addProperty(fileName, owner.toString()));
        try {
            Files.writeString(ensureScriptsDirectory(serverLevel).resolve(OWNER_INDEX_FILE),
                    new GsonBuilder().setPrettyPrinting().create().toJson(root));
        } catch (IOException ignored) {
        }
    }

    public @Nullable UUID getScriptOwner(String fileName) {
        return scriptOwners.get(fileName);
    }

    public void setScriptOwner(ServerLevel serverLevel, String fileName, UUID owner) {
        // Rereads the index first so owners recorded through other block entities sharing the
        // folder are not lost when the map is written back.
        loadOwnerIndex(serverLevel);
        scriptOwners.put(fileName, owner);
        persistOwnerIndex(serverLevel);
    }

    public void removeScriptOwner(ServerLevel serverLevel, String fileName) {
        // Same reload-modify-write sequence as setScriptOwner.
        loadOwnerIndex(serverLevel);
        scriptOwners.remove(fileName);
        persistOwnerIndex(serverLevel);
    }

    /** Returns true if owner is unclaimed, or matches the given UUID. */
    public boolean isOwnedByPlayer(String fileName, UUID playerUuid) {
        if (playerUuid == null || fileName == null) {
            return false;
        }
        UUID owner = scriptOwners.get(fileName);
        // Unclaimed files match every non-null player.
        return owner == null || owner.equals(playerUuid);
    }

    public List<String> getAvailableScriptFilesForPlayer(UUID playerUuid) {
        // Uses the cached file list and the owner map as last loaded, so it reflects disk only as
        // of the latest scan and index load.
        return availableScriptFiles.stream()
                .filter(fn -> isOwnedByPlayer(fn, playerUuid))
                .collect(Collectors.toUnmodifiableList());
    }

    // ========== NBT Serialization ==========

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString(TAG_SCRIPT_TEXT, this.scriptText);
        tag.putBoolean(TAG_RUNNING, this.running);
        tag.putBoolean(TAG_POWERED, this.isPowered);
        // Absent key means no file is selected; loadAdditional maps it back to null.
        if (this.selectedScriptFile != null) {
            tag.putString(TAG_SELECTED_SCRIPT_FILE, this.selectedScriptFile);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys fall back to the default script and false flags.
        String newScriptText = tag.contains(TAG_SCRIPT_TEXT) ? tag.getString(TAG_SCRIPT_TEXT) : DEFAULT_SCRIPT;
        boolean newRunning = tag.contains(TAG_RUNNING) && tag.getBoolean(TAG_RUNNING);
        boolean newPowered = tag.contains(TAG_POWERED) && tag.getBoolean(TAG_POWERED);
        this.selectedScriptFile = tag.contains(TAG_SELECTED_SCRIPT_FILE)
                ? tag.getString(TAG_SELECTED_SCRIPT_FILE)
                : null;
        // Compared before assigning; a packet that only flips power leaves scriptRevision
        // unchanged.
        boolean scriptChanged = !newScriptText.equals(this.scriptText) || newRunning != this.running;
        this.scriptText = newScriptText;
        this.running = newRunning;
        this.isPowered = newPowered;
        if (scriptChanged) {
            this.scriptRevision++;
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved data, script text included, when a client loads the chunk.
        return this.saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Built from getUpdateTag and sent whenever sendBlockUpdated runs on the server.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.overdrive.advanced_hologram_block");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // The menu receives this block entity itself, so it reads and changes the same state.
        return new AdvancedHologramMenu(containerId, inventory, this);
    }
}
