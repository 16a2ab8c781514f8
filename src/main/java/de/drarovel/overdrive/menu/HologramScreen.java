/*
 * Client screen for a hologram block that edits the chosen file, a spin flag and seven transform
 * values: offsets X, Y and Z, scale, and rotations X, Y and Z. rebuildControls recreates every
 * widget: a scrollable eight-row file list on the left and slider rows with linked text boxes on
 * the right, so the slider fields point at new objects after each rebuild. Every slider change
 * writes into the block entity through its consumer and sends the full state to the server. The
 * file, none and spin buttons update the menu or block entity, send, then rebuild. Server state
 * arrives through applyServerState, which only marks the controls stale, and containerTick
 * rebuilds them once the menu reports a client sync.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.client.gui.ButtonHelper;
import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.network.HologramMenuStatePayload;
import de.drarovel.overdrive.network.HologramMenuUpdatePayload;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

import org.jetbrains.annotations.NotNull;

public class HologramScreen extends AbstractContainerScreen<HologramMenu> {

    /**
     * Panel size in pixels; the constructor copies it into imageWidth and imageHeight, which the
     * screen uses to center the panel.
     */
    private static final int WIDTH = 360;
    private static final int HEIGHT = 226;
    /**
     * Number of file rows shown at once. Rows are 20 px apart starting at top + 24, so eight rows
     * end at top + 182, just above the down button at top + 188.
     */
    private static final int FILE_VISIBLE_COUNT = 8;
    /**
     * Step in actual units, not the slider's 0-1 fraction, applied once per arrow key press.
     */
    private static final double SLIDER_STEP = 0.1;
    private static final int EDIT_WIDTH = 48;

    /**
     * Reassigned on every rebuild. selectFile, selectNoFile and sendCurrentStateToServer read
     * current values from these, so the controls must be built before those run.
     */
    private ValueSlider offsetXSlider;
    private ValueSlider offsetYSlider;
    private ValueSlider offsetZSlider;
    private ValueSlider scaleSlider;
    private ValueSlider rotationXSlider;
    private ValueSlider rotationYSlider;
    private ValueSlider rotationZSlider;
    /**
     * True once the widgets reflect the menu. applyServerState clears it when the file list,
     * selection or spin changes, so that containerTick rebuilds.
     */
    private boolean controlsBuilt;
    /**
     * Index in the file list of the first visible row, kept between 0 and the list size minus
     * eight.
     */
    private int fileScrollIndex;
    /** The selection at the last rebuild, so that only a new selection moves the scroll. */
    private String scrolledToFile;

    public HologramScreen(HologramMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
        // With a height of 226 this puts the inventory label at 132.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    /**
     * Runs on opening and on resize. Widget positions depend on the centered origin, so they are
     * rebuilt from scratch.
     */
    @Override
    protected void init() {
        super.init();
        rebuildControls();
    }

    /**
     * Rebuilds only after the menu has received server data, and only when the controls are stale,
     * so transform-only updates leave the existing sliders in place.
     */
    @Override
    public void containerTick() {
        super.containerTick();
        if (menu.hasClientSync() && !controlsBuilt) {
            rebuildControls();
        }
    }

    /**
     * Left-button drags go straight to the focused widget, so a grabbed slider keeps following the
     * mouse instead of the container screen's own drag handling taking the event.
     */
    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && isDragging() && getFocused() != null) {
            return getFocused().mouseDragged(mouseX, mouseY, button, dragX, dragY);
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    public void applyServerState(HologramMenuStatePayload payload) {
        // Compared before applyClientSync, because afterwards the menu would already match the
        // payload and no change would show.
        boolean fileStateChanged =
                !menu.getAvailableFiles().equals(payload.availableFiles())
                        || !Objects.equals(menu.getSelectedFile(), payload.selectedFile())
                        || menu.getSpin() != payload.spin();

        menu.applyClientSync(
                payload.availableFiles(),
                payload.selectedFile(),
                payload.offsetX(),
                payload.offsetY(),
                payload.offsetZ(),
                payload.scale(),
                payload.rotationX(),
                payload.rotationY(),
                payload.rotationZ(),
                payload.spin()
        );

        // Only file list, selection or spin changes force a rebuild. New transform values reach
        // the menu without recreating the sliders, which keep their own values.
        if (fileStateChanged) {
            controlsBuilt = false;
        }
    }

    private void rebuildControls() {
        // Same centering as renderBg, so widgets line up with the drawn panel.
        int left = (this.width - this.imageWidth) / 2;
        int top = (this.height - this.imageHeight) / 2;
        // Removes the previous widgets, including the old sliders and edit boxes, before all are
        // added again.
        this.clearWidgets();

        List<String> files = menu.getAvailableFiles();
        // Highest valid scroll: 11 files give 3, and eight or fewer give 0.
        int maxScroll = Math.max(0, files.size() - FILE_VISIBLE_COUNT);
        // -1 when nothing is selected or when the selection is not in the list.
        int selectedIndex = menu.getSelectedFile() == null ? -1 : files.indexOf(menu.getSelectedFile());
        if (selectedIndex >= 0 && !menu.getSelectedFile().equals(scrolledToFile)) {
            // Puts a newly selected file two rows below the top where possible. Index 5 gives
            // scroll 3, index 1 gives 0, and index 10 of 11 is capped at 3.
            fileScrollIndex = Math.max(0, Math.min(selectedIndex - 2, maxScroll));
        } else {
            // With no selection or the same one, as after a scroll button, the previous scroll is
            // kept but clamped in case the list shrank.
            fileScrollIndex = Math.max(0, Math.min(fileScrollIndex, maxScroll));
        }
        scrolledToFile = menu.getSelectedFile();

        // The scroll buttons move the first visible row by one and rebuild. maxScroll is captured
        // from the list as it was at this rebuild.
        this.addRenderableWidget(new ButtonHelper(left + 112, top + 24, 16, 14, Component.literal("^"), button -> {
            if (fileScrollIndex > 0) {
                fileScrollIndex--;
                rebuildControls();
            }
        }, 0xFF00F0FF));

        this.addRenderableWidget(new ButtonHelper(left + 112, top + 188, 16, 14, Component.literal("v"), button -> {
            if (fileScrollIndex < maxScroll) {
                fileScrollIndex++;
                rebuildControls();
            }
        }, 0xFF00F0FF));

        // Bottom row: create a new hologram, clear the selection, and toggle spin.
        this.addRenderableWidget(new ButtonHelper(left + 8, top + 204, 20, 18, Component.literal("+"), button -> openCreateScreen(), 0xFF00F0FF));
        this.addRenderableWidget(new ButtonHelper(left + 30, top + 204, 40, 18, Component.translatable("container.overdrive.hologram_block.none_select"), button -> selectNoFile(), 0xFF00F0FF));
        // The spin label reads the block entity, which toggleSpin changes before rebuilding, so
        // the label shows the new state at once.
        boolean spin = menu.getBlockEntity().getSpin();
        this.addRenderableWidget(new ButtonHelper(left + 72, top + 204, 44, 18, Component.translatable(spin ? "container.overdrive.hologram_block.spin_on" : "container.overdrive.hologram_block.spin_off"), button -> toggleSpin(), 0xFF00F0FF));

        int listStart = fileScrollIndex;
        int listEnd = Math.min(files.size(), listStart + FILE_VISIBLE_COUNT);

        int buttonX = left + 8;
        int buttonY = top + 24;
        int buttonWidth = 108;
        int buttonHeight = 18;
        // Only rows listStart to listEnd - 1 get buttons; each lambda captures its own file name.
        for (int i = listStart; i < listEnd; i++) {
            String fileName = files.get(i);
            boolean selected = fileName.equals(menu.getSelectedFile());
            // Unselected names get two spaces so they stay aligned with the "> " marker of the
            // selected one.
            String prefix = selected ? "> " : "  ";
            this.addRenderableWidget(new ButtonHelper(
                    buttonX,
                    buttonY + (i - listStart) * 20,
                    buttonWidth,
                    buttonHeight,
                    Component.literal(prefix + fileName),
                    button -> selectFile(fileName),
                    0xFF00F0FF
            ));
        }

        // Seven slider rows, each 24 px below the last (20 px height plus a 4 px gap), running
        // from top + 24 to top + 188.
        int sliderX = left + 146;
        int sliderY = top + 24;
        int sliderWidth = 140;
        int sliderHeight = 20;
        int gap = 4;

        // Each consumer writes the slider's actual value into the client block entity before the
        // slider sends the state.
        offsetXSlider = addSliderRow(
                sliderX,
                sliderY,
                sliderWidth,
                sliderHeight,
                Component.translatable("container.overdrive.hologram_block.offset_x"),
                -8.0,
                8.0,
                menu.getOffsetX(),
                value -> menu.getBlockEntity().setOffsetX(value)
        );

        offsetYSlider = addSliderRow(
                sliderX,
                sliderY + sliderHeight + gap,
                sliderWidth,
                sliderHeight,
                Component.translatable("container.overdrive.hologram_block.offset_y"),
                -8.0,
                8.0,
                menu.getOffsetY(),
                value -> menu.getBlockEntity().setOffsetY(value)
        );

        offsetZSlider = addSliderRow(
                sliderX,
                sliderY + 2 * (sliderHeight + gap),
                sliderWidth,
                sliderHeight,
                Component.translatable("container.overdrive.hologram_block.offset_z"),
                -8.0,
                8.0,
                menu.getOffsetZ(),
                value -> menu.getBlockEntity().setOffsetZ(value)
        );

        // Scale's range starts at 0.1, so the slider and edit box can never set zero. Offsets span
        // -8 to 8 and rotations -180 to 180.
        scaleSlider = addSliderRow(
                sliderX,
                sliderY + 3 * (sliderHeight + gap),
                sliderWidth,
                sliderHeight,
                Component.translatable("container.overdrive.hologram_block.scale"),
                0.1,
                4.0,
                menu.getScale(),
                value -> menu.getBlockEntity().setScale(value)
        );

        rotationXSlider = addSliderRow(
                sliderX,
                sliderY + 4 * (sliderHeight + gap),
                sliderWidth,
                sliderHeight,
                Component.translatable("container.overdrive.hologram_block.rotation_x"),
                -180.0,
                180.0,
                menu.getRotationX(),
                value -> menu.getBlockEntity().setRotationX(value)
        );

        rotationYSlider = addSliderRow(
                sliderX,
                sliderY + 5 * (sliderHeight + gap),
                sliderWidth,
                sliderHeight,
                Component.translatable("container.overdrive.hologram_block.rotation_y"),
                -180.0,
                180.0,
                menu.getRotationY(),
                value -> menu.getBlockEntity().setRotationY(value)
        );

        rotationZSlider = addSliderRow(
                sliderX,
                sliderY + 6 * (sliderHeight + gap),
                sliderWidth,
                sliderHeight,
                Component.translatable("container.overdrive.hologram_block.rotation_z"),
                -180.0,
                180.0,
                menu.getRotationZ(),
                value -> menu.getBlockEntity().setRotationZ(value)
        );

        // Set last, so a rebuild counts as done only once every row exists.
        controlsBuilt = true;
    }

    /**
     * Builds one slider with a text box 8 px to its right and links the two. The box drives the
     * slider while it is focused, and the slider rewrites the box while it is not.
     */
    private ValueSlider addSliderRow(
            int x,
            int y,
            int width,
            int height,
            Component label,
            double min,
            double max,
            double current,
            ValueConsumer consumer
    ) {
        ValueSlider slider = new ValueSlider(x, y, width, height, label, min, max, current, consumer);
        EditBox edit = new EditBox(this.font, x + width + 8, y, EDIT_WIDTH, height, Component.translatable("container.overdrive.hologram_block.value")) {
            // On losing focus the box shows the slider's value again. Partial text such as "-" or
            // an out-of-range entry like 20 is replaced by the value actually applied, which is
            // 8.00 for an offset.
            @Override
            public void setFocused(boolean focused) {
                super.setFocused(focused);
                if (!focused) {
                    setValue(formatValue(slider.getValue()));
                }
            }
        };
        // Eight characters fit values such as "-180.00".
        edit.setMaxLength(8);
        // Allows an optional sign, digits and at most one dot. Text like "", "-" or "." passes
        // here but fails to parse below and is ignored.
        edit.setFilter(s -> s.matches("[-+]?[0-9]*\\.?[0-9]*"));
        edit.setValue(formatValue(current));

        slider.setLinkedEdit(edit);
        edit.setResponder(text -> {
            // Programmatic setValue calls, from applyValue or the blur handler, happen while the
            // box is unfocused, so this guard stops them feeding back into the slider.
            if (!edit.isFocused()) {
                return;
            }
            try {
                double parsed = Double.parseDouble(text);
                if (!Double.isNaN(parsed)) {
                    // Typed values are clamped to the row's range, so 20 for offset X becomes 8.0.
                    // setValueFromActual then sends only if the slider position moved.
                    slider.setValueFromActual(Mth.clamp(parsed, min, max));
                }
            } catch (NumberFormatException ignored) {
            }
        });

        this.addRenderableWidget(slider);
        this.addRenderableWidget(edit);
        return slider;
    }

    /**
     * Builds the new menu state from the current slider values plus the chosen file, sends it,
     * then rebuilds. The rebuild sees a new selection and scrolls it into view.
     */
    private void selectFile(String fileName) {
        menu.applyClientSync(
                menu.getAvailableFiles(),
                fileName,
                offsetXSlider.getValue(),
                offsetYSlider.getValue(),
                offsetZSlider.getValue(),
                scaleSlider.getValue(),
                rotationXSlider.getValue(),
                rotationYSlider.getValue(),
                rotationZSlider.getValue(),
                menu.getBlockEntity().getSpin()
        );
        sendCurrentStateToServer();
        rebuildControls();
    }

    /**
     * Works like selectFile with a null selection. The rebuild then keeps the scroll position, and
     * the label shows the none text.
     */
    private void selectNoFile() {
        menu.applyClientSync(
                menu.getAvailableFiles(),
                null,
                offsetXSlider.getValue(),
                offsetYSlider.getValue(),
                offsetZSlider.getValue(),
                scaleSlider.getValue(),
                rotationXSlider.getValue(),
                rotationYSlider.getValue(),
                rotationZSlider.getValue(),
                menu.getBlockEntity().getSpin()
        );
        sendCurrentStateToServer();
        rebuildControls();
    }

    /**
     * Flips spin on the client block entity. sendCurrentStateToServer reads it from there, and the
     * rebuild refreshes the button label.
     */
    private void toggleSpin() {
        menu.getBlockEntity().setSpin(!menu.getBlockEntity().getSpin());
        sendCurrentStateToServer();
        rebuildControls();
    }

    /**
     * Replaces this screen with the creation screen, which gets the same menu. Does nothing if the
     * client or player is missing.
     */
    private void openCreateScreen() {
        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.setScreen(new CreateHologramScreen(menu, this.minecraft.player.getInventory()));
        }
    }

    /**
     * Sends the complete state every time: block position, selection, all seven slider values and
     * spin, rather than only the changed field.
     */
    private void sendCurrentStateToServer() {
        PacketDistributor.sendToServer(new HologramMenuUpdatePayload(
                menu.getBlockEntity().getBlockPos(),
                menu.getSelectedFile(),
                offsetXSlider.getValue(),
                offsetYSlider.getValue(),
                offsetZSlider.getValue(),
                scaleSlider.getValue(),
                rotationXSlider.getValue(),
                rotationYSlider.getValue(),
                rotationZSlider.getValue(),
                menu.getBlockEntity().getSpin()
        ));
    }

    /**
     * Draws the panel, an inset frame behind the slider area, and the two column headings.
     */
    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        GuiStyle.panel(guiGraphics, x, y, WIDTH, HEIGHT);
        GuiStyle.inset(guiGraphics, x + 140, y + 18, 206, 188);

        guiGraphics.drawString(this.font, Component.translatable("container.overdrive.hologram_block.files"), x + 8, y + 14, 0xFF9CA3AF, false);
        guiGraphics.drawString(this.font, Component.translatable("container.overdrive.hologram_block.transform"), x + 146, y + 14, 0xFF9CA3AF, false);
    }

    /**
     * Coordinates here are relative to the panel's top-left corner. HEIGHT - 32 is 194 px down,
     * below the file rows and just above the bottom buttons.
     */
    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(this.font, this.title, 8, 6, 0xFFD1D5DB, false);

        if (menu.getSelectedFile() != null) {
            guiGraphics.drawString(this.font, Component.literal(menu.getSelectedFile()), 8, HEIGHT - 32, 0xFF00F0FF, false);
        } else {
            guiGraphics.drawString(this.font, Component.translatable("container.overdrive.hologram_block.none"), 8, HEIGHT - 32, 0xFF9CA3AF, false);
        }
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    /**
     * Callback that takes a primitive double, so slider values are passed without boxing.
     */
    private interface ValueConsumer {
        void accept(double value);
    }

    /**
     * Slider whose inherited value holds a 0-1 fraction of its range, which getActualValue maps
     * back to real units. For scale, with a range of 0.1 to 4.0, an actual 1.0 is stored as (1.0 -
     * 0.1) / 3.9 ≈ 0.2308, which maps back to 1.0.
     */
    private final class ValueSlider extends AbstractSliderButton {
        private final Component label;
        private final double min;
        private final double max;
        private final ValueConsumer consumer;
        /**
         * Text box kept in step with this slider; null until setLinkedEdit runs.
         */
        private EditBox linkedEdit;

        private ValueSlider(int x, int y, int width, int height, Component label, double min, double max, double current, ValueConsumer consumer) {
            super(x, y, width, height, label, normalize(current, min, max));
            this.label = label;
            this.min = min;
            this.max = max;
            this.consumer = consumer;
            // Runs after the fields are set, because updateMessage needs min and max to compute
            // the actual value shown.
            updateMessage();
        }

        public void setLinkedEdit(EditBox edit) {
            this.linkedEdit = edit;
        }

        /**
         * Entry point for typed values and arrow keys. It takes real units, normalizes them with
         * clamping, and applies the result only when the fraction changes.
         */
        public void setValueFromActual(double actual) {
            double newValue = normalize(actual, min, max);
            if (newValue != this.value) {
                this.value = newValue;
                applyValue();
            } else {
                // An unchanged position still refreshes the caption but sends nothing. At offset
                // 8.0, pressing right gives 8.1, which normalizes back to 1.0 and lands here.
                updateMessage();
            }
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable("container.overdrive.hologram_block.value", label, formatValue(getActualValue())));
        }

        /**
         * Also runs when the base slider is moved by the mouse, so every change, including each
         * step of a drag, writes to the block entity and sends a packet.
         */
        @Override
        protected void applyValue() {
            double actual = getActualValue();
            consumer.accept(actual);
            updateMessage();
            // A focused box is left alone so the text being typed is not overwritten.
            if (linkedEdit != null && !linkedEdit.isFocused()) {
                linkedEdit.setValue(formatValue(actual));
            }
            sendCurrentStateToServer();
        }

        @Override
        public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // The left and right arrow keys each move the actual value by 0.1, and normalize
            // clamps it at the ends.
            if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_RIGHT) {
                double direction = keyCode == GLFW.GLFW_KEY_LEFT ? -1.0 : 1.0;
                setValueFromActual(getActualValue() + direction * SLIDER_STEP);
                return true;
            }
            return super.keyPressed(keyCode, scanCode, modifiers);
        }

        public double getValue() {
            return getActualValue();
        }

        private double getActualValue() {
            return min + (max - min) * this.value;
        }

        /**
         * Maps real units to 0-1 and clamps out-of-range input; a zero or inverted range returns
         * 0.
         */
        private static double normalize(double actual, double min, double max) {
            if (max <= min) {
                return 0.0;
            }
            return Math.max(0.0, Math.min(1.0, (actual - min) / (max - min)));
        }
    }

    /**
     * Locale.ROOT keeps the decimal point a dot, which the edit box filter requires; -3.14159
     * becomes "-3.14".
     */
    private static String formatValue(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
