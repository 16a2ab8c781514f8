/*
 * Client screen for a block that stores named script files and runs them, showing a file list and
 * console in the normal view and a text editor in create and edit mode. Buttons never rebuild
 * widgets themselves. They either send payloads keyed by the block entity's position, or flip the
 * mode flags and set rebuildRequested so containerTick rebuilds every widget on the next tick.
 * Incoming state arrives through applyServerState, which updates the menu and marks the widgets
 * stale when the file list or selection changed. The inner ConsoleWidget reads its lines and
 * pending prompt straight from the client block entity, while LuaScriptEditor keeps its own text,
 * which is sent only on create or save.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.advanced_hologram.AdvancedHologramBlockEntity;
import de.drarovel.overdrive.client.gui.ButtonHelper;
import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.network.AdvancedHologramConsoleInputPayload;
import de.drarovel.overdrive.network.AdvancedHologramCreateScriptPayload;
import de.drarovel.overdrive.network.AdvancedHologramDeleteScriptPayload;
import de.drarovel.overdrive.network.AdvancedHologramMenuStatePayload;
import de.drarovel.overdrive.network.AdvancedHologramRunPayload;
import de.drarovel.overdrive.network.AdvancedHologramSaveScriptPayload;
import de.drarovel.overdrive.network.AdvancedHologramSelectScriptPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AdvancedHologramScreen extends AbstractContainerScreen<AdvancedHologramMenu> {
    private static final int WIDTH = 470;
    private static final int HEIGHT = 252;
    /**
     * Number of file buttons shown at once; the two scroll buttons move a window of this size over
     * the file list.
     */
    private static final int FILES_VISIBLE = 4;

    /**
     * createMode and editMode pick which widget set rebuildControls builds; when both are false
     * the file list and console are shown.
     */
    private boolean createMode;
    private boolean editMode;
    /**
     * File name captured when edit mode starts; saveScript writes to this name even if the menu's
     * selection changes meanwhile.
     */
    @Nullable
    private String editFileName;
    /**
     * Set by the first delete click; while set and a file is selected, the delete button shows its
     * confirm label.
     */
    private boolean deleteArmed;
    private LuaScriptEditor editor;
    private ConsoleWidget console;
    private EditBox nameField;
    /**
     * False until the first build, and set back to false by applyServerState on a file change so
     * that containerTick rebuilds.
     */
    private boolean controlsBuilt;
    /**
     * First visible index into the file list, clamped in rebuildControls to the range 0 to size
     * minus FILES_VISIBLE.
     */
    private int fileScrollIndex;
    /**
     * Set by button callbacks and consumed by containerTick, which performs the actual rebuild.
     */
    private boolean rebuildRequested;
    /**
     * True only between a click on the create button and the next rebuild, so a new script starts
     * with an empty editor instead of the menu's current text.
     */
    private boolean clearEditorOnCreate;

    public AdvancedHologramScreen(AdvancedHologramMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
        // Keeps the inventory label 94 pixels above the panel's bottom edge, which is y 158 for
        // this 252-pixel height.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again whenever the window is resized, so widget positions are recomputed from
        // the new screen size.
        rebuildControls();
    }

    @Override
    public void containerTick() {
        super.containerTick();
        // Rebuilds when a callback asked for it, or when synced data has arrived but the widgets
        // are stale, as after applyServerState reports a file change.
        if (this.rebuildRequested || (this.menu.hasClientSync() && !this.controlsBuilt)) {
            this.rebuildRequested = false;
            rebuildControls();
        }
        // While the script waits for input, focus is moved to the console on each tick so typed
        // characters reach its prompt buffer.
        if (this.console != null && this.console.isInputPending() && !this.console.isFocused()) {
            this.console.setFocused(true);
            this.setFocused(this.console);
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Counts as text entry when the name field or the editor has focus, or when the console
        // has focus while a prompt is pending.
        boolean textFieldFocused =
                (this.nameField != null && this.nameField.isFocused())
                || (this.editor != null && this.editor.isFocused())
                || (this.console != null && this.console.isInputPending() && this.console.isFocused());
        // Swallows the inventory key while typing, so the container screen never receives it and
        // is not closed by it.
        if (textFieldFocused && this.minecraft.options.keyInventory.matches(keyCode, scanCode)) {
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    public void applyServerState(AdvancedHologramMenuStatePayload payload) {
        // Compared before applyClientSync, because afterwards the menu already holds the payload's
        // values and no change would be seen.
        boolean fileChange = !this.menu.getAvailableScriptFiles().equals(payload.scriptFiles())
                || !Objects.equals(this.menu.getSelectedScriptFile(), payload.selectedScriptFile());
        this.menu.applyClientSync(payload.scriptText(), payload.running(), payload.powered(),
                payload.scriptFiles(), payload.selectedScriptFile());
        // Widgets are rebuilt only outside create and edit mode, so an update never tears down the
        // editor or name field during editing.
        if (fileChange && !this.createMode && !this.editMode) {
            this.controlsBuilt = false;
        }
        // Server text only replaces the editor content outside create and edit mode and while the
        // editor is unfocused, so a state update never overwrites what the player is typing.
        if (this.editor != null && !this.editor.isFocused() && !this.createMode && !this.editMode) {
            if (!this.editor.getText().equals(payload.scriptText())) {
                this.editor.setText(payload.scriptText());
            }
        }
    }

    private void rebuildControls() {
        // Centers the panel; for example, a 854-pixel-wide window gives left = (854 - 470) / 2 =
        // 192.
        int left = (this.width - this.imageWidth) / 2;
        int top = (this.height - this.imageHeight) / 2;
        // Each rebuild starts with no widgets, so each branch below adds the full set for its
        // mode.
        this.clearWidgets();

        if (!this.createMode && !this.editMode) {
            // The console sits inside the inset drawn by renderBg, 4 pixels in from each of its
            // edges.
            this.console = new ConsoleWidget(left + 170, top + 20, 292, 176);
            this.addRenderableWidget(this.console);
            List<String> files = this.menu.getAvailableScriptFiles();
            String selected = this.menu.getSelectedScriptFile();
            // Example: with 6 files and 4 visible rows, maxScroll is 2, so the index is clamped to
            // 0 to 2 and at most rows 2 to 5 are shown.
            int maxScroll = Math.max(0, files.size() - FILES_VISIBLE);
            this.fileScrollIndex = Math.max(0, Math.min(this.fileScrollIndex, maxScroll));
            for (int i = 0; i < FILES_VISIBLE; i++) {
                int index = this.fileScrollIndex + i;
                if (index >= files.size()) {
                    break;
                }
                String name = files.get(index);
                // The selected file gets a formatting-code marker prefix. Names longer than 10
                // characters are cut, so "hologram_demo" shows as "hologram_d...".
                String label = (name.equals(selected) ? "§a> " : "  ") + truncateLabel(name, 10);
                // Copied into a final local so each lambda captures its own row's index and not
                // the loop variable.
                final int fileIndex = index;
                this.addRenderableWidget(new ButtonHelper(left + 8, top + 22 + i * 20, 150, 18, Component.literal(label),
                        btn -> selectScriptFile(files.get(fileIndex)), 0xFF00F0FF));
            }
            // The scroll buttons only change the index and request a rebuild; the new window
            // appears on the next tick.
            this.addRenderableWidget(new ButtonHelper(left + 8, top + 106, 73, 18, Component.literal("^"),
                    btn -> {
                        if (this.fileScrollIndex > 0) {
                            this.fileScrollIndex--;
                            this.rebuildRequested = true;
                        }
                    }, 0xFF00F0FF));
            this.addRenderableWidget(new ButtonHelper(left + 87, top + 106, 73, 18, Component.literal("v"),
                    btn -> {
                        // Stops once the last file is in view: with 6 files and index 2, the check
                        // 2 + 4 < 6 fails.
                        if (this.fileScrollIndex + FILES_VISIBLE < this.menu.getAvailableScriptFiles().size()) {
                            this.fileScrollIndex++;
                            this.rebuildRequested = true;
                        }
                    }, 0xFF00F0FF));
            this.addRenderableWidget(new ButtonHelper(left + 8, top + 128, 150, 18,
                    Component.translatable("container.overdrive.advanced_hologram_block.create"),
                    btn -> {
                        // Create mode begins on the next tick with an empty editor and an empty
                        // name field.
                        this.createMode = true;
                        this.clearEditorOnCreate = true;
                        this.rebuildRequested = true;
                    }, 0xFF00F0FF));
            // Selecting null asks the server to clear the selection.
            this.addRenderableWidget(new ButtonHelper(left + 8, top + 150, 150, 18,
                    Component.translatable("container.overdrive.advanced_hologram_block.none"),
                    btn -> selectScriptFile(null), 0xFF00F0FF));
            String selectedFile = this.menu.getSelectedScriptFile();
            boolean hasSelectedFile = selectedFile != null;
            ButtonHelper editButton = new ButtonHelper(left + 8, top + 172, 73, 18,
                    Component.translatable("container.overdrive.advanced_hologram_block.edit"),
                    btn -> enterEditMode(), 0xFF00F0FF);
            // The edit and delete buttons are disabled while no file is selected.
            editButton.active = hasSelectedFile;
            this.addRenderableWidget(editButton);
            ButtonHelper deleteButton = new ButtonHelper(left + 87, top + 172, 73, 18,
                    Component.translatable(this.deleteArmed && hasSelectedFile
                            ? "container.overdrive.advanced_hologram_block.delete_confirm"
                            : "container.overdrive.advanced_hologram_block.delete"),
                    btn -> onDeleteClick(), 0xFFEF4444);
            deleteButton.active = hasSelectedFile;
            this.addRenderableWidget(deleteButton);
            this.addRenderableWidget(new ButtonHelper(left + 170, top + 224, 73, 18,
                    Component.translatable("container.overdrive.advanced_hologram_block.start"),
                    btn -> startScript(), 0xFF22C55E));
            this.addRenderableWidget(new ButtonHelper(left + 249, top + 224, 73, 18,
                    Component.translatable("container.overdrive.advanced_hologram_block.stop"),
                    btn -> stopScript(), 0xFFEAB308));
            // Clears only the client block entity's console; no payload is sent for it.
            this.addRenderableWidget(new ButtonHelper(left + 390, top + 224, 72, 18,
                    Component.translatable("container.overdrive.advanced_hologram_block.clear"),
                    btn -> {
                        AdvancedHologramBlockEntity be = this.menu.getBlockEntity();
                        if (be != null) {
                            be.clearConsole();
                        }
                    }, 0xFF00F0FF));
        } else {
            // Nulled so that keyPressed and containerTick stop seeing the widgets from the normal
            // view.
            this.nameField = null;
            this.console = null;
            this.editor = new LuaScriptEditor(left + 170, top + 20, 292, 176, this.font);
            // After the create button the editor starts empty; edit mode and any later rebuild
            // load the menu's synced script text.
            this.editor.setText(this.clearEditorOnCreate ? "" : this.menu.getScriptText());
            this.clearEditorOnCreate = false;
            this.addRenderableWidget(this.editor);
            if (this.createMode) {
                this.nameField = new EditBox(this.font, left + 8, top + 22, 150, 18, Component.empty());
                this.nameField.setMaxLength(64);
                this.nameField.setValue("");
                // Focus goes to the name field in create mode and to the editor in edit mode.
                this.setFocused(this.nameField);
                this.addRenderableWidget(this.nameField);
                this.addRenderableWidget(new ButtonHelper(left + 170, top + 224, 150, 18,
                        Component.translatable("container.overdrive.advanced_hologram_block.create_confirm"),
                        btn -> createScript(), 0xFF00F0FF));
                this.addRenderableWidget(new ButtonHelper(left + 326, top + 224, 136, 18,
                        Component.translatable("container.overdrive.advanced_hologram_block.create_cancel"),
                        btn -> {
                            this.createMode = false;
                            this.rebuildRequested = true;
                        }, 0xFF00F0FF));
            } else {
                this.setFocused(this.editor);
                this.addRenderableWidget(new ButtonHelper(left + 170, top + 224, 150, 18,
                        Component.translatable("container.overdrive.advanced_hologram_block.edit_save"),
                        btn -> saveScript(), 0xFF00F0FF));
                this.addRenderableWidget(new ButtonHelper(left + 326, top + 224, 136, 18,
                        Component.translatable("container.overdrive.advanced_hologram_block.edit_cancel"),
                        btn -> {
                            this.editMode = false;
                            this.editFileName = null;
                            this.deleteArmed = false;
                            this.rebuildRequested = true;
                        }, 0xFF00F0FF));
            }
        }
        // Marks the widgets as current until applyServerState reports a file change.
        this.controlsBuilt = true;
    }

    /**
     * Returns the name unchanged when it has at most maxChars characters; otherwise returns its
     * first maxChars characters followed by "...".
     */
    private static String truncateLabel(String name, int maxChars) {
        if (name.length() <= maxChars) {
            return name;
        }
        return name.substring(0, maxChars) + "...";
    }

    private void selectScriptFile(@Nullable String fileName) {
        // The server decides the selection; the client's list changes only when the resulting
        // state payload reaches applyServerState.
        if (this.menu.getBlockEntity() != null) {
            PacketDistributor.sendToServer(
                    new AdvancedHologramSelectScriptPayload(this.menu.getBlockEntity().getBlockPos(), fileName));
        }
    }

    private void createScript() {
        if (this.menu.getBlockEntity() == null) {
            return;
        }
        // Sends the name together with the current editor text, using an empty name if the field
        // returns null. The screen leaves create mode without waiting for a reply.
        String name = this.nameField.getValue() == null ? "" : this.nameField.getValue();
        PacketDistributor.sendToServer(new AdvancedHologramCreateScriptPayload(
                this.menu.getBlockEntity().getBlockPos(), name, this.editor.getText()));
        this.createMode = false;
        this.rebuildRequested = true;
    }

    private void enterEditMode() {
        // Does nothing without a selection. Otherwise it captures the selected name, drops any
        // delete arming and switches to edit mode on the next tick.
        if (this.menu.getSelectedScriptFile() == null) {
            return;
        }
        this.editMode = true;
        this.editFileName = this.menu.getSelectedScriptFile();
        this.deleteArmed = false;
        this.rebuildRequested = true;
    }

    private void saveScript() {
        // Does nothing without a block entity or a captured name. After sending, it returns to the
        // normal view and drops any delete arming.
        if (this.menu.getBlockEntity() == null || this.editFileName == null) {
            return;
        }
        PacketDistributor.sendToServer(new AdvancedHologramSaveScriptPayload(
                this.menu.getBlockEntity().getBlockPos(), this.editFileName, this.editor.getText()));
        this.editMode = false;
        this.editFileName = null;
        this.deleteArmed = false;
        this.rebuildRequested = true;
    }

    // The first click arms the delete button, the second one actually deletes the file.
    private void onDeleteClick() {
        // With no selection or no block entity the arming is dropped, so a later selection starts
        // unarmed.
        String selectedFile = this.menu.getSelectedScriptFile();
        if (selectedFile == null || this.menu.getBlockEntity() == null) {
            this.deleteArmed = false;
            return;
        }
        if (!this.deleteArmed) {
            this.deleteArmed = true;
            // Rebuilds so that the delete button's label switches to its confirm text.
            this.rebuildRequested = true;
            return;
        }
        // Disarmed before sending. No rebuild is requested here, so the button's label changes at
        // the next rebuild.
        this.deleteArmed = false;
        PacketDistributor.sendToServer(new AdvancedHologramDeleteScriptPayload(
                this.menu.getBlockEntity().getBlockPos(), selectedFile));
    }

    private void startScript() {
        // Start and stop send the same payload with true and false. The console's status line
        // shows the running flag that applyServerState stores in the menu.
        if (this.menu.getBlockEntity() != null) {
            PacketDistributor.sendToServer(
                    new AdvancedHologramRunPayload(this.menu.getBlockEntity().getBlockPos(), true));
        }
    }

    private void stopScript() {
        if (this.menu.getBlockEntity() != null) {
            PacketDistributor.sendToServer(
                    new AdvancedHologramRunPayload(this.menu.getBlockEntity().getBlockPos(), false));
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        // The panel covers the whole image. The inset frames the console or editor: their 292 by
        // 176 area at offset 170,20 leaves 4 pixels on each side of the 300 by 184 inset.
        GuiStyle.panel(guiGraphics, x, y, WIDTH, HEIGHT);
        GuiStyle.inset(guiGraphics, x + 166, y + 16, 300, 184);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Coordinates are relative to the panel's top left corner, because AbstractContainerScreen
        // draws labels in that space. The header texts follow the same mode flags as
        // rebuildControls.
        if (this.createMode) {
            guiGraphics.drawString(this.font, Component
                            .translatable("container.overdrive.advanced_hologram_block.create_name"), 8, 6,
                    0xFFD1D5DB, false);
            guiGraphics.drawString(this.font,
                    Component.translatable("container.overdrive.advanced_hologram_block.script"), 170, 6,
                    0xFF9CA3AF, false);
        } else if (this.editMode) {
            guiGraphics.drawString(this.font,
                    Component.literal(this.editFileName == null ? "" : truncateLabel(this.editFileName, 12)),
                    8, 6, 0xFF00F0FF, false);
            guiGraphics.drawString(this.font,
                    Component.translatable("container.overdrive.advanced_hologram_block.script"), 170, 6,
                    0xFF9CA3AF, false);
        } else {
            guiGraphics.drawString(this.font,
                    Component.translatable("container.overdrive.advanced_hologram_block.files"), 8, 6,
                    0xFF9CA3AF, false);
            guiGraphics.drawString(this.font,
                    Component.translatable("container.overdrive.advanced_hologram_block.console"), 170, 6,
                    0xFF9CA3AF, false);
        }
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // The tooltip is drawn after super.render so it appears above the widgets.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    private final class ConsoleWidget extends AbstractWidget {
        /**
         * Adds one pixel of spacing to the font's line height.
         */
        private final int lineHeight;

        private int scrollLines;
        /**
         * Console revision seen last; -1 forces a scroll to the bottom on the first render.
         */
        private int lastRevision = -1;
        /**
         * Text typed at a pending prompt, held here until one of the submit keys sends it.
         */
        private String inputBuffer = "";
        /**
         * The selection anchor and end are stored as line and column pairs into lines(); -1 means
         * no selection has been made yet.
         */
        private int selStartLine = -1;
        private int selStartCol = -1;
        private int selEndLine = -1;
        private int selEndCol = -1;

        private ConsoleWidget(int x, int y, int width, int height) {
            super(x, y, width, height, Component.empty());
            this.lineHeight = AdvancedHologramScreen.this.font.lineHeight + 1;
        }

        /**
         * Rebuilt on every call. The status line comes first, built from the menu's running and
         * powered flags, followed by the block entity's lines. Without a block entity only the
         * stopped and not-powered status line remains.
         */
        private List<String> lines() {
            List<String> result = new ArrayList<>();
            AdvancedHologramBlockEntity be = AdvancedHologramScreen.this.menu.getBlockEntity();
            boolean running = be != null ? AdvancedHologramScreen.this.menu.isRunning() : false;
            boolean powered = be != null ? AdvancedHologramScreen.this.menu.isPowered() : false;
            result.add((running ? "§aRunning" : "§7Stopped") + "   §" + (powered ? "ePowered" : "8Not powered"));
            if (be != null) {
                result.addAll(be.getConsoleLines());
            }
            return result;
        }

        private void clampScroll(int total) {
            int visible = visibleLineCount();
            // Keeps scrollLines between 0 and total minus visible lines, or at 0 when every line
            // fits.
            this.scrollLines = Math.max(0, Math.min(this.scrollLines, Math.max(0, total - visible)));
        }

        private int visibleLineCount() {
            // Example: a height of 176 and a line height of 10 give 170 / 10 = 17 rows, or 16
            // while a prompt takes the bottom row. The result is never below 1.
            return Math.max(1, (this.height - 6) / this.lineHeight - (this.isInputPending() ? 1 : 0));
        }

        @Override
        public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
            if (!this.isMouseOver(mouseX, mouseY)) {
                return false;
            }
            if (verticalAmount != 0.0D) {
                // Each wheel step moves 3 lines; scrolling up moves toward the first line.
                this.scrollLines += verticalAmount > 0.0D ? -3 : 3;
                this.clampScroll(this.lines().size());
            }
            // Returns true even for horizontal-only scrolling, so the event is consumed whenever
            // the mouse is over the console.
            return true;
        }

        private boolean isInputPending() {
            AdvancedHologramBlockEntity be = AdvancedHologramScreen.this.menu.getBlockEntity();
            return be != null && be.getPendingPrompt() != null;
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            if (this.isMouseOver(mouseX, mouseY)) {
                // While a prompt is pending, a click only focuses the console and starts no
                // selection.
                if (this.isInputPending()) {
                    this.setFocused(true);
                    return true;
                }
                // A click collapses the selection to one position; dragging then moves only its
                // end.
                int[] pos = this.colAtPosition(mouseX, mouseY);
                this.selStartLine = pos[0];
                this.selStartCol = pos[1];
                this.selEndLine = pos[0];
                this.selEndCol = pos[1];
                return super.mouseClicked(mouseX, mouseY, button);
            }
            return super.mouseClicked(mouseX, mouseY, button);
        }

        @Override
        public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
            // A drag extends the selection only with button 0, with no pending prompt, and with an
            // anchor set by an earlier click.
            if (button == 0 && !this.isInputPending() && this.selStartLine >= 0) {
                int[] pos = this.colAtPosition(mouseX, mouseY);
                this.selEndLine = pos[0];
                this.selEndCol = pos[1];
                return true;
            }
            return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        }

        private int[] colAtPosition(double mouseX, double mouseY) {
            List<String> allLines = this.lines();
            // Converts the mouse y into a line of lines(), offset by scrollLines, then clamps it
            // to an existing line.
            int lineIndex = this.scrollLines + (int) Math.floor((mouseY - (this.getY() + 2)) / this.lineHeight);
            lineIndex = Math.max(0, Math.min(lineIndex, Math.max(0, allLines.size() - 1)));
            int relX = (int) mouseX - (this.getX() + 3);
            String line = allLines.get(lineIndex);
            int col = 0;
            int cum = 0;
            // Walks the line one character at a time and stops once the next character's midpoint
            // lies right of the mouse, so a click on the right half of a character lands after it.
            // Example with 6-pixel characters and relX 8: column 0 checks 3 > 8, which is false;
            // column 1 checks 9 > 8, so the result is column 1.
            while (col < line.length()) {
                int charWidth = AdvancedHologramScreen.this.font.width(String.valueOf(line.charAt(col)));
                if (cum + charWidth / 2.0F > relX) {
                    break;
                }
                cum += charWidth;
                col++;
            }
            return new int[]{lineIndex, col};
        }

        /**
         * Returns the selected column range within one line regardless of drag direction. It
         * returns null when the line is outside the selection or the range is empty.
         */
        private int[] selectionRangeInLine(int lineIndex, String line) {
            if (this.selStartLine < 0 || this.selEndLine < 0) {
                return null;
            }
            int aLine = Math.min(this.selStartLine, this.selEndLine);
            int bLine = Math.max(this.selStartLine, this.selEndLine);
            if (lineIndex < aLine || lineIndex > bLine) {
                return null;
            }
            int start;
            int end;
            if (aLine == bLine) {
                start = Math.min(this.selStartCol, this.selEndCol);
                end = Math.max(this.selStartCol, this.selEndCol);
            } else if (lineIndex == aLine) {
                start = lineIndex == this.selStartLine ? this.selStartCol : this.selEndCol;
                end = line.length();
            } else if (lineIndex == bLine) {
                start = 0;
                end = lineIndex == this.selEndLine ? this.selEndCol : this.selStartCol;
            } else {
                start = 0;
                end = line.length();
            }
            // Clamps the columns to this line's length, so a stored column can never index past
            // the end of a shorter line.
            start = Math.max(0, Math.min(start, line.length()));
            end = Math.max(start, Math.min(end, line.length()));
            return start == end ? null : new int[]{start, end};
        }

        /**
         * Joins the selected part of each line with newlines, using the same direction-independent
         * rules as selectionRangeInLine. Formatting codes are stripped so the clipboard receives
         * plain text.
         */
        private String selectedText() {
            if (this.selStartLine < 0 || this.selEndLine < 0) {
                return "";
            }
            List<String> allLines = this.lines();
            StringBuilder result = new StringBuilder();
            int aLine = Math.min(this.selStartLine, this.selEndLine);
            int bLine = Math.max(this.selStartLine, this.selEndLine);
            // The size check skips selected lines that no longer exist in lines().
            for (int i = aLine; i <= bLine && i < allLines.size(); i++) {
                String line = allLines.get(i);
                int start = 0;
                int end = line.length();
                if (i == aLine) {
                    start = i == this.selStartLine ? this.selStartCol : this.selEndCol;
                }
                if (i == bLine) {
                    end = i == this.selEndLine ? this.selEndCol : this.selStartCol;
                }
                start = Math.max(0, Math.min(start, line.length()));
                end = Math.max(start, Math.min(end, line.length()));
                result.append(stripColorCodes(line.substring(start, end)));
                if (i != bLine) {
                    result.append('\n');
                }
            }
            return result.toString();
        }

        /**
         * Drops each section sign together with the character after it; a section sign at the very
         * end is kept. Example: "§aRunning" becomes "Running".
         */
        private static String stripColorCodes(String input) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < input.length(); i++) {
                char c = input.charAt(i);
                if (c == '§' && i + 1 < input.length()) {
                    i++;
                } else {
                    result.append(c);
                }
            }
            return result.toString();
        }

        @Override
        public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // The copy shortcut with Control works whether or not a prompt is pending. It is
            // consumed even when the selection is empty.
            if (keyCode == 67 && Screen.hasControlDown() && this.selStartLine >= 0) {
                String selected = this.selectedText();
                if (!selected.isEmpty()) {
                    AdvancedHologramScreen.this.minecraft.keyboardHandler.setClipboard(selected);
                }
                return true;
            }
            // Without a pending prompt, the key goes to the default widget handling.
            if (!this.isInputPending()) {
                return super.keyPressed(keyCode, scanCode, modifiers);
            }
            // This is the key code the editor routes to backspace(); here it removes the last
            // buffered character.
            if (keyCode == 259) {
                if (!this.inputBuffer.isEmpty()) {
                    this.inputBuffer = this.inputBuffer.substring(0, this.inputBuffer.length() - 1);
                }
                return true;
            }
            // Every key other than the two submit codes is consumed while a prompt is pending, so
            // none of them act on the screen.
            if (keyCode != 257 && keyCode != 335) {
                return true;
            }
            // The buffer is cleared before submitting. The input goes both to the client block
            // entity and to the server.
            String input = this.inputBuffer;
            this.inputBuffer = "";
            AdvancedHologramBlockEntity be = AdvancedHologramScreen.this.menu.getBlockEntity();
            if (be != null) {
                be.submitScriptInput(input);
                PacketDistributor.sendToServer(
                        new AdvancedHologramConsoleInputPayload(be.getBlockPos(), input));
            }
            return true;
        }

        @Override
        public boolean charTyped(char codePoint, int modifiers) {
            // Appends printable characters only while a prompt is pending and the buffer holds
            // fewer than 255 characters; everything else falls through.
            if (this.isInputPending() && !Character.isISOControl(codePoint)
                    && this.inputBuffer.length() < 255) {
                this.inputBuffer = this.inputBuffer + codePoint;
                return true;
            }
            return super.charTyped(codePoint, modifiers);
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            graphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, 0xFF10141C);
            graphics.fill(this.getX() + 1, this.getY() + 1, this.getX() + this.width - 1, this.getY() + this.height - 1, 0xFF1B222D);
            // The border is highlighted on hover or focus; four one-pixel fills draw it over the
            // two background fills.
            int borderColor = this.isHoveredOrFocused() ? 0xFF66D9FF : 0xFF3A4854;
            graphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + 1, borderColor);
            graphics.fill(this.getX(), this.getY(), this.getX() + 1, this.getY() + this.height, borderColor);
            graphics.fill(this.getX() + this.width - 1, this.getY(), this.getX() + this.width, this.getY() + this.height, borderColor);
            graphics.fill(this.getX(), this.getY() + this.height - 1, this.getX() + this.width, this.getY() + this.height, borderColor);
            AdvancedHologramBlockEntity be = AdvancedHologramScreen.this.menu.getBlockEntity();
            int revision = be != null ? be.getConsoleRevision() : 0;
            // When the console content has changed, the view jumps to the newest lines. Otherwise
            // the player's scroll position is kept.
            if (revision != this.lastRevision) {
                this.lastRevision = revision;
                int visible = this.visibleLineCount();
                int total = this.lines().size();
                this.scrollLines = Math.max(0, total - visible);
            }
            List<String> allLines = this.lines();
            int visibleLines = this.visibleLineCount();
            // Clamped on every frame because the line count can shrink, for example after the
            // console is cleared.
            this.clampScroll(allLines.size());
            int startY = this.getY() + 2;
            // The scissor clips text and highlights to the area inside the border.
            graphics.enableScissor(this.getX() + 2, startY, this.getX() + this.width - 2, this.getY() + this.height - 2);
            for (int i = this.scrollLines; i < allLines.size() && i < this.scrollLines + visibleLines; i++) {
                int lineY = startY + (i - this.scrollLines) * this.lineHeight;
                // Stops before any line whose text would cross the bottom inner edge.
                if (lineY + AdvancedHologramScreen.this.font.lineHeight > this.getY() + this.height - 2) {
                    break;
                }
                String line = allLines.get(i);
                int[] selection = this.selectionRangeInLine(i, line);
                if (selection != null) {
                    // The highlight starts at the pixel width of the text before the selection and
                    // spans the width of the selected text.
                    int selStartX = this.getX() + 3 + AdvancedHologramScreen.this.font.width(line.substring(0, selection[0]));
                    int selWidth = AdvancedHologramScreen.this.font.width(line.substring(selection[0], selection[1]));
                    graphics.fill(selStartX, lineY, selStartX + selWidth, lineY + AdvancedHologramScreen.this.font.lineHeight, 0xFF2E6DB4);
                }
                graphics.drawString(AdvancedHologramScreen.this.font, Component.literal(line),
                        this.getX() + 3, lineY, 0xFFFFFFFF, false);
            }
            if (this.isInputPending() && be != null) {
                String prompt = be.getPendingPrompt();
                // The block cursor blinks: it is shown during even-numbered half-second periods of
                // the system clock.
                boolean showCursor = (System.currentTimeMillis() / 500L) % 2L == 0L;
                // The prompt row is drawn at the bottom, in the row that visibleLineCount leaves
                // free.
                String fullText = prompt + this.inputBuffer + (showCursor ? "\u2588" : "");
                graphics.drawString(AdvancedHologramScreen.this.font, Component.literal(fullText),
                        this.getX() + 3,
                        this.getY() + this.height - this.lineHeight - 2,
                        this.isFocused() ? 0xFF66D9FF : 0xFFD0D0D0, false);
            }
            graphics.disableScissor();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            this.defaultButtonNarrationText(narrationElementOutput);
        }
    }

    /**
     * Multi-line editor that holds the script as one string with a character cursor. scrollLines
     * and scrollChars are the vertical and horizontal view offsets, and scrollChars hides the same
     * number of leading characters on every line. Each edit or cursor move calls clampScroll so
     * the cursor stays in view.
     */
    private final class LuaScriptEditor extends AbstractWidget {
        private static final int TEXT_COLOR = 0xFFD7E3F0;
        private static final int BORDER_COLOR = 0xFF66D9FF;
        /**
         * Upper limit on the text length, enforced by insertAtCursor.
         */
        private static final int MAX_LENGTH = 32767;

        private final Font font;
        private final int lineHeight;

        private String text = "";
        /**
         * Offset into text, from 0 to text.length(); a newline counts as one character.
         */
        private int cursorIndex;
        private int scrollLines;
        private int scrollChars;

        private LuaScriptEditor(int x, int y, int width, int height, Font font) {
            super(x, y, width, height, Component.empty());
            this.font = font;
            this.lineHeight = font.lineHeight + 1;
        }

        public void setText(String newText) {
            this.text = newText == null ? "" : newText;
            // Null becomes empty text. The cursor keeps its offset when it can, but never goes
            // past the new text's end.
            this.cursorIndex = Math.min(this.cursorIndex, this.text.length());
            this.clampScroll();
        }

        public String getText() {
            return this.text;
        }

        private String[] lines() {
            // The limit of -1 keeps trailing empty strings, so "a\n" splits into "a" and "" and
            // the cursor can sit on the empty last line.
            return this.text.split("\n", -1);
        }

        private int[] cursorLineCol(String[] lines) {
            int idx = 0;
            int line = 0;
            int col = 0;
            while (idx < this.cursorIndex) {
                if (this.text.charAt(idx) == '\n') {
                    line++;
                    col = 0;
                } else {
                    col++;
                }
                idx++;
            }
            return new int[]{Math.min(line, Math.max(0, lines.length - 1)), col};
        }

        private int lineStartIndex(int lineIndex, String[] lines) {
            int idx = 0;
            for (int i = 0; i < lineIndex && i < lines.length; i++) {
                idx += lines[i].length() + 1;
            }
            return idx;
        }

        private void insertAtCursor(String insertion) {
            if (insertion == null || insertion.isEmpty()) {
                return;
            }
            // Insertions are cut to the remaining room. With 32760 characters, a 10-character
            // paste keeps only its first 7, and a full text accepts nothing.
            int remaining = MAX_LENGTH - this.text.length();
            if (remaining <= 0) {
                return;
            }
            if (insertion.length() > remaining) {
                insertion = insertion.substring(0, remaining);
            }
            this.text = this.text.substring(0, this.cursorIndex) + insertion + this.text.substring(this.cursorIndex);
            this.cursorIndex += insertion.length();
        }

        private void deleteAtCursor() {
            if (this.cursorIndex >= this.text.length()) {
                return;
            }
            // Removes the character after the cursor; the cursor stays where it is.
            this.text = this.text.substring(0, this.cursorIndex) + this.text.substring(this.cursorIndex + 1);
        }

        private void backspace() {
            if (this.cursorIndex <= 0) {
                return;
            }
            // Removes the character before the cursor and moves the cursor back into the gap.
            this.text = this.text.substring(0, this.cursorIndex - 1) + this.text.substring(this.cursorIndex);
            this.cursorIndex--;
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            if (button == 0 && this.isMouseOver(mouseX, mouseY)) {
                this.setFocused(true);
                String[] lines = this.lines();
                // The line is chosen as in the console: mouse y offset by scrollLines, then
                // clamped to existing lines.
                int lineIndex = this.scrollLines + (int) Math.floor((mouseY - (this.getY() + 2)) / this.lineHeight);
                lineIndex = Math.max(0, Math.min(lineIndex, lines.length - 1));
                String line = lines[lineIndex];
                int start = Math.min(this.scrollChars, line.length());
                // Shifting by the width of the hidden prefix makes the column walk below count
                // from the line's real start.
                int relX = (int) mouseX - (this.getX() + 3 - this.font.width(line.substring(0, start)));
                int col = 0;
                int cum = 0;
                while (col < line.length()) {
                    int charWidth = this.font.width(String.valueOf(line.charAt(col)));
                    if (cum + charWidth / 2.0F > relX) {
                        break;
                    }
                    cum += charWidth;
                    col++;
                }
                // The column is kept at or after the first visible character, so the cursor cannot
                // land in the hidden part of the line.
                this.cursorIndex = this.lineStartIndex(lineIndex, lines) + Math.max(start, Math.min(col, line.length()));
                this.clampScroll();
                return true;
            }
            return false;
        }

        @Override
        public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // In each of these two key pairs, the first code moves by -1 and the second by +1.
            if (keyCode == 263 || keyCode == 262) {
                this.moveCursorHorizontal(keyCode == 263 ? -1 : 1);
                return true;
            }
            if (keyCode == 265 || keyCode == 264) {
                this.moveCursorVertical(keyCode == 265 ? -1 : 1);
                return true;
            }
            if (keyCode == 268) {
                this.moveCursorHome();
                return true;
            }
            if (keyCode == 269) {
                this.moveCursorEnd();
                return true;
            }
            if (keyCode == 259) {
                this.backspace();
                this.clampScroll();
                return true;
            }
            if (keyCode == 261) {
                this.deleteAtCursor();
                this.clampScroll();
                return true;
            }
            if (keyCode == 257 || keyCode == 335) {
                this.insertAtCursor("\n");
                this.clampScroll();
                return true;
            }
            // With Control held, this copies the whole line under the cursor, because the editor
            // has no selection.
            if (keyCode == 67 && Screen.hasControlDown()) {
                this.copyCurrentLine();
                return true;
            }
            // Pastes the clipboard at the cursor, subject to the length limit.
            if (keyCode == 86 && Screen.hasControlDown()) {
                String clipboard = AdvancedHologramScreen.this.minecraft.keyboardHandler.getClipboard();
                this.insertAtCursor(clipboard);
                this.clampScroll();
                return true;
            }
            // Returns true for every key, handled or not, so a focused editor keeps all key
            // presses.
            return true;
        }

        @Override
        public boolean charTyped(char codePoint, int modifiers) {
            // Printable characters are inserted one at a time; control characters go to the
            // default handling.
            if (!Character.isISOControl(codePoint)) {
                this.insertAtCursor(String.valueOf(codePoint));
                this.clampScroll();
                return true;
            }
            return super.charTyped(codePoint, modifiers);
        }

        @Override
        public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
            if (!this.isMouseOver(mouseX, mouseY)) {
                return false;
            }
            // Scrolls one line per wheel step; a zero vertical amount leaves the offset unchanged.
            this.scrollLines += verticalAmount > 0.0D ? -1 : verticalAmount < 0.0D ? 1 : 0;
            this.clampScroll();
            return true;
        }

        private void moveCursorHorizontal(int dir) {
            if (dir < 0) {
                this.cursorIndex = Math.max(0, this.cursorIndex - 1);
            } else {
                this.cursorIndex = Math.min(this.text.length(), this.cursorIndex + 1);
            }
            this.clampScroll();
        }

        private void moveCursorVertical(int dir) {
            String[] lines = this.lines();
            int[] lc = this.cursorLineCol(lines);
            int target = lc[0] + dir;
            // At the first or last line, the move is ignored.
            if (target < 0 || target >= lines.length) {
                return;
            }
            // Keeps the column when the target line is long enough, otherwise goes to that line's
            // end. Example: column 5 moving onto a 2-character line lands at column 2.
            this.cursorIndex = this.lineStartIndex(target, lines) + Math.min(lc[1], lines[target].length());
            this.clampScroll();
        }

        private void moveCursorHome() {
            String[] lines = this.lines();
            // Home moves to the start of the cursor's line; End moves just past that line's last
            // character.
            this.cursorIndex = this.lineStartIndex(this.cursorLineCol(lines)[0], lines);
            this.clampScroll();
        }

        private void moveCursorEnd() {
            String[] lines = this.lines();
            int line = this.cursorLineCol(lines)[0];
            this.cursorIndex = this.lineStartIndex(line, lines) + lines[line].length();
            this.clampScroll();
        }

        private void copyCurrentLine() {
            String[] lines = this.lines();
            int line = this.cursorLineCol(lines)[0];
            AdvancedHologramScreen.this.minecraft.keyboardHandler.setClipboard(lines[line]);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            this.defaultButtonNarrationText(narrationElementOutput);
        }

        private void clampScroll() {
            String[] lines = this.lines();
            // Example: a height of 176 and a line height of 10 give (176 - 4) / 10 = 17 visible
            // lines.
            int visible = Math.max(1, (this.height - 4) / this.lineHeight);
            int maxScroll = Math.max(0, lines.length - visible);
            this.scrollLines = Math.max(0, Math.min(this.scrollLines, maxScroll));
            int[] lc = this.cursorLineCol(lines);
            // After clamping to the text, scrolls only as far as needed to keep the cursor's line
            // visible.
            if (lc[0] < this.scrollLines) {
                this.scrollLines = lc[0];
            }
            if (lc[0] > this.scrollLines + visible - 1) {
                this.scrollLines = lc[0] - visible + 1;
            }
            String line = lines[lc[0]];
            int col = Math.min(lc[1], line.length());
            int editorWidth = Math.max(1, this.width - 6);
            // The cursor column must not be hidden on the left. The text between scrollChars and
            // the cursor must also fit the inner width, so the offset advances one character at a
            // time until it does.
            if (this.scrollChars > col) {
                this.scrollChars = Math.max(0, col);
            }
            while (this.scrollChars < col
                    && this.font.width(line.substring(this.scrollChars, col)) > editorWidth) {
                this.scrollChars++;
            }
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            graphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, 0xFF10141C);
            graphics.fill(this.getX() + 1, this.getY() + 1, this.getX() + this.width - 1, this.getY() + this.height - 1, 0xFF1B222D);
            int borderColor = this.isHoveredOrFocused() ? BORDER_COLOR : 0xFF3A4854;
            graphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + 1, borderColor);
            graphics.fill(this.getX(), this.getY(), this.getX() + 1, this.getY() + this.height, borderColor);
            graphics.fill(this.getX() + this.width - 1, this.getY(), this.getX() + this.width, this.getY() + this.height, borderColor);
            graphics.fill(this.getX(), this.getY() + this.height - 1, this.getX() + this.width, this.getY() + this.height, borderColor);

            int editorLeft = this.getX() + 3;
            int editorTop = this.getY() + 2;
            int editorWidth = this.width - 6;
            int editorHeight = this.height - 4;
            // Clamped before drawing, so the view matches the cursor even after setText or a
            // resize.
            this.clampScroll();
            String[] lines = this.lines();
            int[] lc = this.cursorLineCol(lines);

            graphics.enableScissor(editorLeft, editorTop, editorLeft + editorWidth, editorTop + editorHeight);
            // Each line is drawn from scrollChars onward; lines shorter than the offset draw as
            // empty.
            for (int i = this.scrollLines; i < lines.length; i++) {
                int yPos = editorTop + (i - this.scrollLines) * this.lineHeight;
                if (yPos >= editorTop + editorHeight) {
                    break;
                }
                String line = lines[i];
                int start = Math.min(this.scrollChars, line.length());
                graphics.drawString(this.font, line.substring(start), editorLeft, yPos, TEXT_COLOR, false);
            }

            if (this.isFocused()) {
                String line = lines[lc[0]];
                int col = Math.min(lc[1], line.length());
                int start = Math.min(this.scrollChars, line.length());
                // The cursor's x is the width of the visible text before it; min and max keep the
                // substring bounds in order.
                int xPos = editorLeft + this.font.width(line.substring(Math.min(start, col), Math.max(start, col)));
                int yPos = editorTop + (lc[0] - this.scrollLines) * this.lineHeight;
                // The cursor is a one-pixel-wide bar of text height, drawn only while the editor
                // has focus.
                graphics.fill(xPos, yPos, xPos + 1, yPos + this.font.lineHeight, TEXT_COLOR);
            }

            graphics.disableScissor();
        }
    }
}
