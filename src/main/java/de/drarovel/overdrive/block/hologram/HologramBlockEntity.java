/*
 * Block entity that lets a menu choose a JSON model file from the world's "holograms" folder and
 * holds render settings: offset, scale, rotation and spin. On a server level, onLoad creates the
 * folder, lists its files and reads the chosen file's text. That text is stored and sent to
 * clients as NBT. getCachedModel turns the text into a HologramModel on demand and caches it
 * against the exact string it was parsed from. Each setter calls setChanged; the file setter also
 * reloads the text when it runs on a server level.
 */
package de.drarovel.overdrive.block.hologram;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.menu.HologramMenu;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;

import org.jetbrains.annotations.Nullable;

public class HologramBlockEntity extends BlockEntity implements MenuProvider {
    private static final String TAG_SELECTED_FILE = "SelectedHologramFile";
    private static final String TAG_SELECTED_JSON = "SelectedHologramJson";
    private static final String TAG_OFFSET_X = "OffsetX";
    private static final String TAG_OFFSET_Y = "OffsetY";
    private static final String TAG_OFFSET_Z = "OffsetZ";
    private static final String TAG_SCALE = "Scale";
    private static final String TAG_ROTATION_X = "RotationX";
    private static final String TAG_ROTATION_Y = "RotationY";
    private static final String TAG_ROTATION_Z = "RotationZ";
    private static final String TAG_SPIN = "Spin";

    /**
     * File names from the last scan, sorted case-insensitively, keeping only names ending in
     * ".json" and leaving out "owners.json"; the list is cleared and refilled in place on each
     * scan.
     */
    private final List<String> availableJsonFiles = new ArrayList<>();
    @Nullable
    private Path hologramsDirectory;
    @Nullable
    private String selectedHologramFile;
    @Nullable
    private String selectedHologramJson;
    @Nullable
    private transient HologramModel cachedModel;
    @Nullable
    private transient String cachedModelSource;
    private double offsetX = 0.0D;
    /**
     * Default height of 1.0; loadAdditional falls back to the same value when the key is absent.
     */
    private double offsetY = 1.0D;
    private double offsetZ = 0.0D;
    private double scale = 1.0D;
    private double rotationX = 0.0D;
    private double rotationY = 0.0D;
    private double rotationZ = 0.0D;
    private boolean spin = true;

    public HologramBlockEntity(BlockPos blockPos, BlockState blockState) {
        super(ODBlockEntities.HOLOGRAM_BLOCK_ENTITY.get(), blockPos, blockState);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // File access happens only on a server level. Order matters: the directory must exist
        // before it is listed, and the scan may drop a selection whose file is gone before the
        // text is read again.
        if (this.level instanceof ServerLevel serverLevel) {
            this.ensureHologramsDirectory(serverLevel);
            this.scanJsonFiles(serverLevel);
            this.reloadSelectedHologramJson(serverLevel);
        }
    }

    /**
     * Returns the cached path if there is one; otherwise it resolves "holograms" under the world
     * root and creates it (a no-op when it already exists). An IOException is rethrown unchecked,
     * so the directory is never cached when creation fails.
     */
    public Path ensureHologramsDirectory(ServerLevel serverLevel) {
        if (this.hologramsDirectory != null) {
            return this.hologramsDirectory;
        }

        Path worldRoot = serverLevel.getServer().getWorldPath(LevelResource.ROOT);
        Path hologramsPath = worldRoot.resolve("holograms");

        try {
            Files.createDirectories(hologramsPath);
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to create holograms directory at " + hologramsPath, exception);
        }

        this.hologramsDirectory = hologramsPath;
        return hologramsPath;
    }

    public List<String> scanJsonFiles(ServerLevel serverLevel) {
        Path hologramsPath = this.ensureHologramsDirectory(serverLevel);
        this.availableJsonFiles.clear();

        // Files.list is opened in try-with-resources so the directory handle is closed even when a
        // filter throws.
        try (Stream<Path> stream = Files.list(hologramsPath)) {
            stream
                    .filter(Files::isRegularFile)
                    .map(Path::getFileName)
                    .map(Path::toString)
                    .filter(fileName -> fileName.toLowerCase().endsWith(".json"))
                    .filter(fileName -> !fileName.equals("owners.json"))
                    .sorted(String.CASE_INSENSITIVE_ORDER)
                    .forEach(this.availableJsonFiles::add);
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to scan holograms directory at " + hologramsPath, exception);
        }

        // Example: if "ship.json" was chosen and then deleted, it is missing from the new list, so
        // the selection becomes null and the reload clears the stored text and the model cache.
        // The check is case-sensitive.
        if (this.selectedHologramFile != null && !this.availableJsonFiles.contains(this.selectedHologramFile)) {
            this.selectedHologramFile = null;
            this.reloadSelectedHologramJson(serverLevel);
            this.setChanged();
        }

        // Returns a copy, so later scans do not change the list a caller already holds.
        return Collections.unmodifiableList(new ArrayList<>(this.availableJsonFiles));
    }

    public List<String> getAvailableJsonFiles() {
        // Returns a read-only view of the live list, so it shows the results of later scans.
        return Collections.unmodifiableList(this.availableJsonFiles);
    }

    @Nullable
    public String getSelectedHologramFile() {
        return this.selectedHologramFile;
    }

    /**
     * On a server level the text is read from disk at once. Elsewhere only the parse cache is
     * cleared, and the text stays as it was until new data arrives.
     */
    public void setSelectedHologramFile(@Nullable String selectedHologramFile) {
        this.selectedHologramFile = selectedHologramFile;
        if (this.level instanceof ServerLevel serverLevel) {
            this.reloadSelectedHologramJson(serverLevel);
        } else {
            this.invalidateModelCache();
        }
        this.setChanged();
    }

    public double getOffsetX() {
        return this.offsetX;
    }

    public double getOffsetY() {
        return this.offsetY;
    }

    public double getOffsetZ() {
        return this.offsetZ;
    }

    public double getScale() {
        return this.scale;
    }

    public double getRotationX() {
        return this.rotationX;
    }

    public double getRotationY() {
        return this.rotationY;
    }

    public double getRotationZ() {
        return this.rotationZ;
    }

    /**
     * None of the setters checks ranges or calls sendBlockUpdated; each one only stores the value
     * and calls setChanged.
     */
    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        this.setChanged();
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        this.setChanged();
    }

    public void setOffsetZ(double offsetZ) {
        this.offsetZ = offsetZ;
        this.setChanged();
    }

    public void setScale(double scale) {
        this.scale = scale;
        this.setChanged();
    }

    public void setRotationX(double rotationX) {
        this.rotationX = rotationX;
        this.setChanged();
    }

    public void setRotationY(double rotationY) {
        this.rotationY = rotationY;
        this.setChanged();
    }

    public void setRotationZ(double rotationZ) {
        this.rotationZ = rotationZ;
        this.setChanged();
    }

    public boolean getSpin() {
        return this.spin;
    }

    public void setSpin(boolean spin) {
        this.spin = spin;
        this.setChanged();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.overdrive.hologram_block");
    }

    @Override
    @Nullable
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new HologramMenu(containerId, inventory, this);
    }

    @Nullable
    public String getSelectedHologramJson() {
        return this.selectedHologramJson;
    }

    @Nullable
    public HologramModel getCachedModel() {
        // A null or blank text gives no model at all, which is different from an empty model.
        if (this.selectedHologramJson == null || this.selectedHologramJson.isBlank()) {
            return null;
        }
        // The cache is reused only when its source equals the current text by content. A parse
        // failure still caches an empty model, so bad text is parsed once per change.
        if (this.cachedModel != null && Objects.equals(this.cachedModelSource, this.selectedHologramJson)) {
            return this.cachedModel;
        }
        this.cachedModel = HologramModel.parse(this.selectedHologramJson);
        this.cachedModelSource = this.selectedHologramJson;
        return this.cachedModel;
    }

    /**
     * Three outcomes: no selection, a path that is rejected, or a read attempt. Each one clears
     * the parse cache and calls setChanged, so the stored text and the model never fall out of
     * step.
     */
    public void reloadSelectedHologramJson(ServerLevel serverLevel) {
        if (this.selectedHologramFile == null) {
            this.selectedHologramJson = null;
            this.invalidateModelCache();
            this.setChanged();
            return;
        }

        Path hologramsPath = this.ensureHologramsDirectory(serverLevel).normalize();
        // Both paths are normalized before the containment check. For example, "../level.dat"
        // resolves to holograms/../level.dat, which normalizes to a path outside holograms, so it
        // is rejected. The owners.json check ignores case here, unlike the scan filter.
        Path selectedPath = hologramsPath.resolve(this.selectedHologramFile).normalize();
        // Only files inside the holograms directory may be read
        if (!selectedPath.startsWith(hologramsPath) || !Files.isRegularFile(selectedPath)
                || selectedPath.getFileName().toString().equalsIgnoreCase("owners.json")) {
            this.selectedHologramJson = null;
            this.invalidateModelCache();
            this.setChanged();
            return;
        }

        try {
            String json = Files.readString(selectedPath);
            // The text is saved and synced as an NBT string, which holds at most 65535 bytes of
            // modified UTF-8. A longer file throws here (UTFDataFormatException) and counts as
            // unreadable, instead of failing later when the block is saved or sent.
            new DataOutputStream(OutputStream.nullOutputStream()).writeUTF(json);
            this.selectedHologramJson = json;
        } catch (IOException exception) {
            // An unreadable file and a text too long for NBT both leave the text null, not stale.
            this.selectedHologramJson = null;
        }
        this.invalidateModelCache();
        this.setChanged();
    }

    private void invalidateModelCache() {
        this.cachedModel = null;
        this.cachedModelSource = null;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The file name and text are written only when they are set. A missing key then loads back
        // as null.
        if (this.selectedHologramFile != null) {
            tag.putString(TAG_SELECTED_FILE, this.selectedHologramFile);
        }
        if (this.selectedHologramJson != null) {
            tag.putString(TAG_SELECTED_JSON, this.selectedHologramJson);
        }
        tag.putDouble(TAG_OFFSET_X, this.offsetX);
        tag.putDouble(TAG_OFFSET_Y, this.offsetY);
        tag.putDouble(TAG_OFFSET_Z, this.offsetZ);
        tag.putDouble(TAG_SCALE, this.scale);
        tag.putDouble(TAG_ROTATION_X, this.rotationX);
        tag.putDouble(TAG_ROTATION_Y, this.rotationY);
        tag.putDouble(TAG_ROTATION_Z, this.rotationZ);
        tag.putBoolean(TAG_SPIN, this.spin);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys fall back to the same defaults as the field initializers. The cache is
        // cleared because the loaded text, including text from an update packet, may differ from
        // what was parsed.
        this.selectedHologramFile = tag.contains(TAG_SELECTED_FILE) ? tag.getString(TAG_SELECTED_FILE) : null;
        this.selectedHologramJson = tag.contains(TAG_SELECTED_JSON) ? tag.getString(TAG_SELECTED_JSON) : null;
        this.offsetX = tag.contains(TAG_OFFSET_X) ? tag.getDouble(TAG_OFFSET_X) : 0.0D;
        this.offsetY = tag.contains(TAG_OFFSET_Y) ? tag.getDouble(TAG_OFFSET_Y) : 1.0D;
        this.offsetZ = tag.contains(TAG_OFFSET_Z) ? tag.getDouble(TAG_OFFSET_Z) : 0.0D;
        this.scale = tag.contains(TAG_SCALE) ? tag.getDouble(TAG_SCALE) : 1.0D;
        this.rotationX = tag.contains(TAG_ROTATION_X) ? tag.getDouble(TAG_ROTATION_X) : 0.0D;
        this.rotationY = tag.contains(TAG_ROTATION_Y) ? tag.getDouble(TAG_ROTATION_Y) : 0.0D;
        this.rotationZ = tag.contains(TAG_ROTATION_Z) ? tag.getDouble(TAG_ROTATION_Z) : 0.0D;
        this.spin = tag.contains(TAG_SPIN) ? tag.getBoolean(TAG_SPIN) : true;
        this.invalidateModelCache();
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full saved data, so clients receive the JSON text along with the
        // settings; getUpdatePacket sends this tag.
        return this.saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public record HologramModel(List<HologramElement> elements) {
        /**
         * Expects an object with an "elements" array. Entries that are not objects, or that lack a
         * three-number "from" or "to", are skipped. Any exception, such as malformed JSON or a
         * non-numeric coordinate, discards every element parsed so far and returns an empty model.
         */
        public static HologramModel parse(String json) {
            List<HologramElement> elements = new ArrayList<>();
            try {
                JsonElement parsed = JsonParser.parseString(json);
                if (!parsed.isJsonObject()) {
                    return new HologramModel(List.of());
                }
                JsonObject root = parsed.getAsJsonObject();
                JsonArray array = root.has("elements") && root.get("elements").isJsonArray()
                        ? root.getAsJsonArray("elements") : null;
                if (array == null) {
                    return new HologramModel(List.of());
                }
                for (JsonElement entry : array) {
                    if (!entry.isJsonObject()) continue;
                    JsonObject obj = entry.getAsJsonObject();
                    double[] from = readVec3(obj, "from");
                    double[] to = readVec3(obj, "to");
                    if (from == null || to == null) continue;
                    ElementRotation rotation = null;
                    if (obj.has("rotation") && obj.get("rotation").isJsonObject()) {
                        JsonObject rot = obj.getAsJsonObject("rotation");
                        double[] origin = readVec3(rot, "origin");
                        // The axis defaults to "y", the angle to 0 and rescale to false. The angle
                        // keeps the units it was written in, while the origin is scaled like the
                        // corners.
                        String axis = rot.has("axis") ? rot.get("axis").getAsString() : "y";
                        float angle = rot.has("angle") ? rot.get("angle").getAsFloat() : 0.0F;
                        boolean rescale = rot.has("rescale") && rot.get("rescale").getAsBoolean();
                        // A rotation without a valid origin is dropped, but its element is still
                        // added without rotation.
                        if (origin != null) {
                            rotation = new ElementRotation(origin[0] / 16.0, origin[1] / 16.0, origin[2] / 16.0, axis, angle, rescale);
                        }
                    }
                    // Model coordinates are in 1/16 block units
                    elements.add(new HologramElement(
                            from[0] / 16.0, from[1] / 16.0, from[2] / 16.0,
                            to[0] / 16.0, to[1] / 16.0, to[2] / 16.0,
                            rotation
                    ));
                }
            } catch (Exception ignored) {
                return new HologramModel(List.of());
            }
            // List.copyOf makes the model's element list unmodifiable.
            return new HologramModel(List.copyOf(elements));
        }

        /**
         * Returns null when the key is absent, is not an array or has fewer than three entries.
         * Extra entries are ignored, and a non-numeric entry throws into parse's catch.
         */
        private static double[] readVec3(JsonObject object, String key) {
            if (!object.has(key) || !object.get(key).isJsonArray()) {
                return null;
            }
            JsonArray array = object.getAsJsonArray(key);
            if (array.size() < 3) {
                return null;
            }
            return new double[]{
                    array.get(0).getAsDouble(),
                    array.get(1).getAsDouble(),
                    array.get(2).getAsDouble()
            };
        }
    }

    /**
     * One box of the model, with opposite corners in block units and an optional rotation.
     */
    public record HologramElement(
            double fromX, double fromY, double fromZ,
            double toX, double toY, double toZ,
            @Nullable ElementRotation rotation
    ) {
    }

    /**
     * Rotation of one element: its pivot in block units, the axis name as written, the angle in
     * the file's own units and the rescale flag.
     */
    public record ElementRotation(
            double originX, double originY, double originZ,
            String axis, float angle, boolean rescale
    ) {
    }
}
