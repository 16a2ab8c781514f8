/*
 * Lets the player write a new hologram JSON file under a chosen name and send it to the server. It
 * is a plain screen opened over the hologram block's menu. The menu and inventory are kept so that
 * saving, cancelling and Escape all reopen a new HologramScreen on the same menu. createFile
 * checks the name, its uniqueness among the menu's listed files and the JSON syntax, and puts the
 * first failing check's message in error. It sends the payload only when every check passes.
 */
package de.drarovel.overdrive.menu;

import com.google.gson.JsonParser;

import de.drarovel.overdrive.client.gui.ButtonHelper;
import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.network.HologramCreateFilePayload;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class CreateHologramScreen extends Screen {
    private static final int WIDTH = 360;
    private static final int HEIGHT = 226;
    private static final int MAX_CONTENT_LENGTH = 65536;

    private final HologramMenu menu;
    private final Inventory inventory;
    private EditBox nameField;
    private MultiLineEditBox jsonField;
    private Component error;

    public CreateHologramScreen(HologramMenu menu, Inventory inventory) {
        super(Component.translatable("container.overdrive.hologram_block.create"));
        this.menu = menu;
        this.inventory = inventory;
    }

    @Override
    protected void init() {
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - HEIGHT) / 2;
        this.nameField = new EditBox(this.font, x + 8, y + 28, WIDTH - 60, 18,
                Component.translatable("container.overdrive.hologram_block.create_name"));
        this.nameField.setMaxLength(64);
        // Allows only letters, digits, dot, underscore, hyphen and space, up to 64 characters, so
        // a typed name cannot contain slashes or backslashes.
        this.nameField.setFilter(name -> name.matches("[A-Za-z0-9._\\- ]*"));
        this.setFocused(this.nameField);
        this.addRenderableWidget(this.nameField);

        this.jsonField = new MultiLineEditBox(this.font, x + 8, y + 56, WIDTH - 16, 130,
                Component.translatable("container.overdrive.hologram_block.create_json_placeholder"),
                Component.translatable("container.overdrive.hologram_block.create_json"));
        // Limits the JSON text, which becomes the payload content, to 65536 characters.
        this.jsonField.setCharacterLimit(MAX_CONTENT_LENGTH);
        this.addRenderableWidget(this.jsonField);

        this.addRenderableWidget(new ButtonHelper(x + 8, y + HEIGHT - 32, 80, 18,
                Component.translatable("container.overdrive.hologram_block.create_save"),
                b -> this.createFile(), 0xFF22C55E));
        this.addRenderableWidget(new ButtonHelper(x + WIDTH - 88, y + HEIGHT - 32, 80, 18,
                Component.translatable("container.overdrive.hologram_block.create_cancel"),
                b -> this.close(), 0xFF00F0FF));
    }

    private void createFile() {
        String rawName = this.nameField == null ? "" : this.nameField.getValue().trim();
        // Clears the previous message first, so a stale error never stays on screen after a new
        // attempt.
        this.error = null;
        if (rawName.isEmpty()) {
            this.error = Component.translatable("container.overdrive.hologram_block.create_error_name");
            return;
        }
        String fileName = rawName;
        // Appends the extension unless the name already ends with it in any letter case: "tower"
        // becomes "tower.json", while "tower.JSON" is kept as is.
        if (!fileName.toLowerCase(Locale.ROOT).endsWith(".json")) {
            fileName = fileName + ".json";
        }
        // The duplicate check uses the final name, with its extension, against the file list the
        // menu holds.
        if (this.menu.getAvailableFiles().contains(fileName)) {
            this.error = Component.translatable("container.overdrive.hologram_block.create_error_exists");
            return;
        }

        String content = this.jsonField.getValue();
        try {
            // Checks only that the text parses; the parsed tree is discarded and the raw text is
            // sent as typed.
            JsonParser.parseString(content);
        } catch (Exception ignored) {
            this.error = Component.translatable("container.overdrive.hologram_block.create_error_json");
            return;
        }

        PacketDistributor.sendToServer(new HologramCreateFilePayload(
                this.menu.getBlockEntity().getBlockPos(), fileName, content));
        // Closes only after sending; after any failed check the screen stays open and shows its
        // message.
        this.close();
    }

    private void close() {
        if (this.minecraft != null) {
            this.minecraft.setScreen(new HologramScreen(
                    this.menu, this.inventory, Component.translatable("container.overdrive.hologram_block")));
        }
    }

    @Override
    public void onClose() {
        // Escape also goes through close, so it returns to the hologram screen instead of closing
        // the whole GUI.
        this.close();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Skips super.render: it draws a translucent dark overlay, the panel and the labels
        // itself, then the widgets last so they appear above the panel.
        guiGraphics.fill(0, 0, this.width, this.height, 0x40000000);
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - HEIGHT) / 2;
        GuiStyle.panel(guiGraphics, x, y, WIDTH, HEIGHT);
        guiGraphics.drawString(this.font, this.title, x + 8, y + 6, 0xFFD1D5DB, false);
        guiGraphics.drawString(this.font,
                Component.translatable("container.overdrive.hologram_block.create_name"),
                x + 8, y + 18, 0xFF9CA3AF, false);
        guiGraphics.drawString(this.font,
                Component.translatable("container.overdrive.hologram_block.create_json"),
                x + 8, y + 46, 0xFF9CA3AF, false);
        if (this.error != null) {
            guiGraphics.drawString(this.font, this.error, x + 96, y + HEIGHT - 48, 0xFFEF4444, false);
        }
        for (Renderable renderable : this.renderables) {
            renderable.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }
}
