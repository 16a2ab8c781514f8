/*
 * Client screen for the annihilation controller menu: it draws gauges for two antimatter fuels,
 * coolant, vacuum, energy, temperature and steam, plus a status probe, a heat bar and four tabs of
 * text. Every value shown is read from the synced menu, and temperature goes through a per-tick
 * smoothed copy first. Player actions go to the server as network payloads carrying the
 * controller's block position. init builds the widgets, renderBg draws shapes and refreshes which
 * buttons are clickable each frame, renderLabels draws text, and renderTooltip hit-tests the same
 * gauge rectangles that renderBg draws.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.block.annihilation.AnnihilationControllerEntity;
import de.drarovel.overdrive.client.gui.ButtonHelper;
import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.network.AnnihilationBurnRatePayload;
import de.drarovel.overdrive.network.AnnihilationTogglePayload;
import de.drarovel.overdrive.network.ToggleHologramPayload;
import de.drarovel.overdrive.util.ODFormat;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class AnnihilationControllerScreen
        extends AbstractContainerScreen<AnnihilationControllerMenu> {

    // palette
    private static final int COL_CYAN     = 0xFF00F0FF;
    private static final int COL_GREEN    = 0xFF22C55E;
    private static final int COL_RED      = 0xFFEF4444;
    private static final int COL_YELLOW   = 0xFFEAB308;
    private static final int COL_TEXT     = 0xFFD1D5DB;
    private static final int COL_TEXT_DIM = 0xFF9CA3AF;

    /**
     * Panel size in pixels. The constructor copies it into imageWidth and imageHeight, and
     * super.init centres the panel by those to get leftPos and topPos.
     */
    private static final int WIDTH   = 248;
    private static final int HEIGHT  = 216;
    /**
     * Size shared by all seven gauges. The tooltip hit boxes in renderTooltip use the same size,
     * so the two stay aligned.
     */
    private static final int GAUGE_W = 14;
    private static final int GAUGE_H = 58;

    // y offset of the tab button row
    private static final int TAB_Y = 194;

    private ButtonHelper hologramBtn;
    private ButtonHelper tempToggleBtn;
    private ButtonHelper btnActivate;
    private ButtonHelper btnScram;

    // tab buttons
    private ButtonHelper tabStatus;
    private ButtonHelper tabFuel;
    private ButtonHelper tabCoolant;
    private ButtonHelper tabStats;
    private EditBox burnRateField;
    private ButtonHelper burnMinus;
    private ButtonHelper burnPlus;
    private ButtonHelper burnSet;


    // 0=Status, 1=Fuel, 2=Coolant, 3=Stats
    private int currentTab = 0;
    /**
     * Only changes how fmtTemp prints a value; the stored temperature is always Celsius. Being a
     * field, it keeps its value when init reruns on resize.
     */
    private boolean showKelvin = false; // false = °C (default), true = K

    /**
     * Starts at 20 rather than the synced value, so on a freshly opened screen the shown
     * temperature climbs toward the real one over several ticks.
     */
    private double smoothTemp = 20.0;

    /**
     * Each client tick moves the shown value 15% of the way toward the synced temperature, so every
     * use within a frame reads the same value. For example, at 20 with a target of 1000, one tick
     * gives 167.
     */
    private double dispTemp() {
        return smoothTemp;
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        smoothTemp += (menu.getTemp() - smoothTemp) * 0.15;
    }

    public AnnihilationControllerScreen(AnnihilationControllerMenu menu,
                                        Inventory inv, Component title) {
        super(menu, inv, title);
        imageWidth      = WIDTH;
        imageHeight     = HEIGHT;
        titleLabelY     = 5;
        inventoryLabelY = 124;
    }

    /**
     * Formats with Locale.ROOT and no decimals. For example, 20 C in Kelvin is 293.15, which
     * prints as "293 K".
     */
    private String fmtTemp(double celsius) {
        return showKelvin
                ? String.format(Locale.ROOT, "%.0f K", celsius + 273.15)
                : String.format(Locale.ROOT, "%.0f C", celsius);
    }

    // ── init ─────────────────────────────────────────────────────────────────

    @Override
    protected void init() {
        super.init();
        int x = leftPos, y = topPos;

        // Hologram toggle — top-right corner
        hologramBtn = new ButtonHelper(x + WIDTH - 22, y + 6, 16, 16,
                Component.literal("H"),
                b -> {
                    AnnihilationControllerEntity be = menu.getBlockEntity();
                    if (be != null)
                        PacketDistributor.sendToServer(new ToggleHologramPayload(be.getBlockPos()));
                }, COL_CYAN);
        addRenderableWidget(hologramBtn);

        // Temp unit toggle — right side
        tempToggleBtn = new ButtonHelper(x + WIDTH - 26, y + HEIGHT - 48, 20, 14,
                Component.literal(showKelvin ? "K" : "C"),
                b -> {
                    showKelvin = !showKelvin;
                    b.setMessage(Component.literal(showKelvin ? "K" : "C"));
                }, COL_CYAN);
        addRenderableWidget(tempToggleBtn);

        // ── Tab buttons ───────────────────────────────────────────────────────
        tabStatus  = new ButtonHelper(x + 6,   y + TAB_Y, 52, 14,
                Component.literal("Status"),  b -> setTab(0), COL_CYAN);
        tabFuel    = new ButtonHelper(x + 60,  y + TAB_Y, 46, 14,
                Component.literal("Fuel"),    b -> setTab(1), COL_CYAN);
        tabCoolant = new ButtonHelper(x + 108, y + TAB_Y, 58, 14,
                Component.literal("Coolant"), b -> setTab(2), COL_CYAN);
        tabStats   = new ButtonHelper(x + 168, y + TAB_Y, 46, 14,
                Component.literal("Stats"),   b -> setTab(3), COL_CYAN);

        addRenderableWidget(tabStatus);
        addRenderableWidget(tabFuel);
        addRenderableWidget(tabCoolant);
        addRenderableWidget(tabStats);

        // ── Activate / SCRAM buttons ──────────────────────────────────────────
        btnActivate = new ButtonHelper(x + 8,   y + HEIGHT - 48, 104, 16,
                Component.literal("ACTIVATE"),
                b -> {
                    AnnihilationControllerEntity be = menu.getBlockEntity();
                    if (be != null && !be.isEnabled())
                        PacketDistributor.sendToServer(
                                new AnnihilationTogglePayload(be.getBlockPos(), true));
                }, COL_GREEN);
        btnScram = new ButtonHelper(x + 8 + 108, y + HEIGHT - 48, 104, 16,
                Component.literal("SCRAM"),
                b -> {
                    AnnihilationControllerEntity be = menu.getBlockEntity();
                    if (be != null && be.isEnabled())
                        PacketDistributor.sendToServer(
                                new AnnihilationTogglePayload(be.getBlockPos(), false));
                }, COL_RED);
        addRenderableWidget(btnActivate);
        addRenderableWidget(btnScram);

        // burn-rate controls — visible only on the Fuel tab
        burnRateField = new EditBox(font, x + 78, y + HEIGHT - 70, 50, 12, Component.literal("burnRate"));
        burnRateField.setMaxLength(12);
        // Seeded from the synced rate. Afterwards, renderLabels keeps it in step while it is not
        // focused.
        burnRateField.setValue(String.format(Locale.ROOT, "%.1f", menu.getBurnRateSynced()));
        addRenderableWidget(burnRateField);
        burnMinus = new ButtonHelper(x + 60, y + HEIGHT - 70, 16, 12, Component.literal("-"),
                b -> changeBurnRate(-0.1), COL_CYAN);
        burnPlus = new ButtonHelper(x + 130, y + HEIGHT - 70, 16, 12, Component.literal("+"),
                b -> changeBurnRate(0.1), COL_CYAN);
        burnSet = new ButtonHelper(x + 148, y + HEIGHT - 70, 24, 12, Component.literal("Set"),
                b -> submitBurnRate(), COL_CYAN);
        addRenderableWidget(burnMinus);
        addRenderableWidget(burnPlus);
        addRenderableWidget(burnSet);

        // Called last, so the burn controls, which were just created visible, are hidden unless
        // the Fuel tab is the current tab.
        updateTabVis();
    }

    private void setTab(int tab) {
        currentTab = tab;
        updateTabVis();
    }

    private void changeBurnRate(double delta) {
        AnnihilationControllerEntity be = menu.getBlockEntity();
        if (be == null) return;
        // Steps from the entity's current rate, not the field text, then rounds to one decimal and
        // raises the result to the minimum. For example, with a rate of 1.0, a minimum of 1.0 and
        // a delta of -0.1, the result stays 1.0.
        double value = Math.max(be.getMinBurnRate(), Math.round((be.getBurnRate() + delta) * 10.0) / 10.0);
        burnRateField.setValue(String.format(Locale.ROOT, "%.1f", value));
        PacketDistributor.sendToServer(new AnnihilationBurnRatePayload(be.getBlockPos(), value));
    }

    /**
     * Parses the typed text, rounds it to one decimal, lifts it to the entity's minimum, writes
     * the normalised value back into the field and sends it. For example, "2,46" becomes 2.46,
     * then 2.5. Empty or unparsable text sends nothing and restores the synced rate instead.
     */
    private void submitBurnRate() {
        AnnihilationControllerEntity be = menu.getBlockEntity();
        if (be == null) return;
        try {
            // Replacing the comma lets a comma-decimal entry such as "1,5" parse as 1.5.
            double value = Double.parseDouble(burnRateField.getValue().replace(",", "."));
            value = Math.round(value * 10.0) / 10.0;
            value = Math.max(be.getMinBurnRate(), value);
            burnRateField.setValue(String.format(Locale.ROOT, "%.1f", value));
            PacketDistributor.sendToServer(new AnnihilationBurnRatePayload(be.getBlockPos(), value));
        } catch (NumberFormatException ignored) {
            burnRateField.setValue(String.format(Locale.ROOT, "%.1f", menu.getBurnRateSynced()));
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // These checks only apply while the burn field has focus; otherwise keys fall through to
        // the normal screen handling.
        if (burnRateField != null && burnRateField.isFocused()) {
            // Enter on either the main keyboard or the keypad submits, so the Set button is not
            // needed.
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                submitBurnRate();
                return true;
            }
            // Swallowing the inventory key while typing stops that letter from closing the screen.
            // The key still reaches the field as a character event.
            if (minecraft.options.keyInventory.matches(keyCode, scanCode)) return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Null checks allow this to run before init has created the widgets. The current tab is marked
     * by square brackets in its label rather than by colour.
     */
    private void updateTabVis() {
        if (tabStatus  != null) tabStatus.setMessage( Component.literal(currentTab == 0 ? "[Status]"  : "Status"));
        if (tabFuel    != null) tabFuel.setMessage(   Component.literal(currentTab == 1 ? "[Fuel]"    : "Fuel"));
        if (tabCoolant != null) tabCoolant.setMessage(Component.literal(currentTab == 2 ? "[Coolant]" : "Coolant"));
        if (tabStats   != null) tabStats.setMessage(  Component.literal(currentTab == 3 ? "[Stats]"   : "Stats"));
        boolean fuelTab = currentTab == 1;
        // The burn controls are hidden rather than removed, so they keep their typed text and are
        // not recreated on each tab switch.
        if (burnMinus    != null) burnMinus.visible    = fuelTab;
        if (burnPlus     != null) burnPlus.visible     = fuelTab;
        if (burnSet      != null) burnSet.visible      = fuelTab;
        if (burnRateField != null) burnRateField.setVisible(fuelTab);
    }

    private void drawMekaBg(GuiGraphics g, int x, int y) {
        GuiStyle.panel(g, x, y, WIDTH, HEIGHT);
    }

    private void drawFluidGauge(GuiGraphics g, FluidStack stack,
                                 int capacity, int x, int y, String label) {
        GuiStyle.fluidGauge(g, font, stack, capacity, x, y, GAUGE_W, GAUGE_H, label);
    }

    private void drawAntimatterGauge(GuiGraphics g, Antimatter type, int amount,
                                     int capacity, int x, int y, String label) {
        GuiStyle.antimatterGauge(g, font, type, amount, capacity, x, y, GAUGE_W, GAUGE_H, label);
    }

    private void drawMetricGauge(GuiGraphics g, int x, int y, float percent,
                                 int color, String label) {
        GuiStyle.metricGauge(g, font, x, y, GAUGE_W, GAUGE_H, percent, color, label);
    }

    // ── renderBg ─────────────────────────────────────────────────────────────

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Gauge x offsets are 10, 30, 50, 70, WIDTH-82, WIDTH-62 and WIDTH-42; renderTooltip uses
        // the same numbers.
        int x = leftPos, y = topPos;
        drawMekaBg(g, x, y);

        int gaugeY = y + 22;

        drawAntimatterGauge(g, menu.getFuelPositronType(),     menu.getFuelPositronSynced(),    menu.getFuelPositronCap(),     x + 10,             gaugeY, "P");
        drawAntimatterGauge(g, menu.getFuelAntiprotonType(),   menu.getFuelAntiprotonSynced(),  menu.getFuelAntiprotonCap(),   x + 30,             gaugeY, "A");
        drawFluidGauge    (g, menu.getCoolantFluidStack(),   menu.getCoolantCap(), x + 50,             gaugeY, "C");
        // Vacuum is synced as a percentage, so dividing by 100 gives the 0 to 1 fill fraction the
        // gauge expects.
        drawMetricGauge   (g,                                                          x + 70,             gaugeY, menu.getVacuum() / 100f, COL_CYAN, "V");
        // Energy — stored / capacity
        drawMetricGauge   (g,                                                          x + WIDTH - 82,     gaugeY, (float)((double)menu.getEnergyLong() / Math.max(1L, menu.getMaxEnergyLong())), COL_GREEN, "E");
        // Temp — fill ratio of displayed temp, red near the limit
        drawMetricGauge   (g,                                                          x + WIDTH - 62,     gaugeY, (float) Math.min(1.0, dispTemp() / 5000.0), dispTemp() > 4800 ? COL_RED : COL_YELLOW, "T");
        drawFluidGauge    (g, menu.getSteamFluidStack(),     menu.getSteamCap(), x + WIDTH - 42,     gaugeY, "S");

        // ── GUI panel ────────────────────────────────────────────────────────
        int px = x + 91, py = y + 20, pw = 66, ph = 70;
        GuiStyle.inset(g, px, py, pw, ph);
        g.fill(px + 2, py + 2, px + pw - 2, py + ph - 2, 0xFF0A0A0E);

        // Heat bar — fill ratio of displayed temp, colour by danger level
        int hx = x + 8, hy = y + 104, hw = WIDTH - 16, hh = 9;
        GuiStyle.inset(g, hx, hy, hw, hh);
        // The inner bar is hw-2 = 230 px wide. A ratio of 0.5 (2500) fills 115 px. At ratio 0,
        // heatW is 0 and neither fill is drawn.
        double heatRatio = Math.min(1.0, dispTemp() / 5000.0);
        int heatW = (int)(heatRatio * (hw - 2));
        if (heatW > 0) {
            // The bar is cyan up to 0.6 of the limit (3000), yellow above that and red above 0.85
            // (4250). This is a lower threshold for red than the 4800 used by the T gauge and the
            // text.
            int heatCol = heatRatio > 0.85 ? COL_RED : heatRatio > 0.6 ? COL_YELLOW : COL_CYAN;
            g.fill(hx + 1, hy + 1, hx + 1 + heatW, hy + hh - 1, heatCol);
            // bright highlight strip on top of fill
            g.fill(hx + 1, hy + 1, hx + 1 + heatW, hy + 2, 0x30FFFFFF);
        }

        int slotY = y + 121;
        // Frame for the tab content area, whose text starts at startY 127 in renderLabels.
        GuiStyle.inset(g, x + 8, slotY, WIDTH - 16, 42);

        // button availability follows the active and enabled state
        if (btnActivate != null)
            btnActivate.active = !menu.isActiveSynced() && menu.isValid();
        if (btnScram != null)
            btnScram.active = menu.isEnabledSynced();
    }

    // ── renderLabels ─────────────────────────────────────────────────────────

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates here are relative to leftPos and topPos, unlike those in renderBg.
        g.drawString(font, title, 8, 7, COL_TEXT, false);

        // ── Status probe (always visible) ─────────────────────────────────────
        int sx = 95, sy = 24;
        // Checks run in priority order: an invalid structure overrides everything, then active,
        // then enabled-but-idle, and otherwise disabled. The colour and detail chains below follow
        // the same order, so the three lines always agree.
        String status = !menu.isValid() ? "Invalid"
                : menu.isActiveSynced() ? "Active"
                : menu.isEnabledSynced() ? "Idle"
                : "Disabled";
        int statusCol = !menu.isValid() ? COL_RED
                : menu.isActiveSynced() ? COL_GREEN
                : menu.isEnabledSynced() ? COL_YELLOW
                : COL_TEXT_DIM;
        String detail = !menu.isValid() ? "Structure"
                : menu.isActiveSynced() ? "Annihilating"
                : menu.isEnabledSynced() ? idleDetail()
                : "Stopped";

        g.drawString(font, "Status", sx, sy, COL_TEXT_DIM, false);
        g.drawString(font, status, sx, sy + 10, statusCol, false);
        g.drawString(font, detail, sx, sy + 20, COL_TEXT_DIM, false);
        g.drawString(font, "Burn " + ODFormat.formatFluidPerTick(menu.getBurnRateSynced()), sx, sy + 34, COL_CYAN, false);
        g.drawString(font, "Temp " + fmtTemp(dispTemp()), sx, sy + 44, dispTemp() > 4800 ? COL_RED : COL_TEXT, false);
        g.drawString(font, "Gen " + ODFormat.formatEnergyPerTick(menu.getGenerationLong()), sx, sy + 54, COL_GREEN, false);

        // While the player is not typing, the field mirrors the synced rate, so changes made
        // elsewhere show up. Once focused, the text is left alone, so partial input is not
        // overwritten each frame.
        if (burnRateField != null && !burnRateField.isFocused()) {
            String current = String.format(Locale.ROOT, "%.1f", menu.getBurnRateSynced());
            if (!current.equals(burnRateField.getValue())) burnRateField.setValue(current);
        }

        // ── tab content ───────────────────────────────────────────────────────
        int lx = 13, startY = 127;

        if (currentTab == 0) {
            // Status tab: vacuum · energy · heat
            drawRows(g, lx, startY,
                new Row("Vacuum", String.format(Locale.ROOT, "%.1f %%", menu.getVacuum()), COL_CYAN),
                new Row("Energy", ODFormat.formatEnergyPair(menu.getEnergyLong(), menu.getMaxEnergyLong()), COL_GREEN),
                new Row("Heat",   fmtTemp(dispTemp()) + " / " + fmtTemp(5000), dispTemp() > 4800 ? COL_RED : COL_YELLOW));

        } else if (currentTab == 1) {
            // Fuel tab: two antimatter lines + burn rate header; -/Set/field are real widgets.
            drawRows(g, lx, startY,
                new Row(menu.getFuelAntiprotonName().isEmpty() ? "Antiproton" : menu.getFuelAntiprotonName(),
                        ODFormat.formatFluidPair(menu.getFuelAntiprotonSynced(), menu.getFuelAntiprotonCap()), COL_TEXT),
                new Row(menu.getFuelPositronName().isEmpty() ? "Positron" : menu.getFuelPositronName(),
                        ODFormat.formatFluidPair(menu.getFuelPositronSynced(), menu.getFuelPositronCap()), COL_TEXT));
            g.drawString(font, "Burn rate", lx, startY + 20, COL_TEXT_DIM, false);

        } else if (currentTab == 2) {
            // Coolant tab: coolant + steam fluids
            drawRows(g, lx, startY,
                new Row(AnnihilationControllerMenu.fluidName(menu.getCoolantFluidStack(), "Empty"),
                        ODFormat.formatFluidPair(menu.getCoolantAmount(), menu.getCoolantCap()), COL_CYAN),
                new Row(AnnihilationControllerMenu.fluidName(menu.getSteamFluidStack(), "Empty"),
                        ODFormat.formatFluidPair(menu.getSteamAmount(), menu.getSteamCap()), COL_TEXT));

        } else {
            // Stats tab: port availability at a glance.
            drawPortLine(g, "Cells",   menu.getLastCellSynced(),   2, lx, startY);
            drawPortLine(g, "Vacuum",  menu.getLastVacSynced(),    1, lx + 110, startY);
            drawPortLine(g, "Coolant", menu.getLastCoolSynced(),   1, lx, startY + 10);
            drawPortLine(g, "Steam",   menu.getLastSteamSynced(),  1, lx + 110, startY + 10);
            drawPortLine(g, "Energy",  menu.getLastEnergySynced(), 1, lx, startY + 20);
        }

    }

    private String idleDetail() {
        // Codes 1 to 5 name the missing input. Every other code, including 0, reads "Ready".
        return switch (menu.getIdleCode()) {
            case 1 -> "Need vacuum";
            case 2 -> "Need fuel";
            case 3 -> "Need coolant";
            case 4 -> "Steam full";
            case 5 -> "No recipe";
            default -> "Ready";
        };
    }

    /**
     * The value column begins 6 px past the widest "label:" in the set, so values line up. Rows
     * are 10 px apart. With no rows, nothing is drawn.
     */
    private void drawRows(GuiGraphics g, int x, int y, Row... rows) {
        int labelW = 0;
        for (Row r : rows) labelW = Math.max(labelW, font.width(r.label + ":"));
        int vx = x + labelW + 6;
        for (int i = 0; i < rows.length; i++) {
            int ry = y + i * 10;
            g.drawString(font, rows[i].label + ":", x, ry, COL_TEXT_DIM, false);
            g.drawString(font, rows[i].value, vx, ry, rows[i].color, false);
        }
    }

    /**
     * Immutable holder for one line of tab text: its label, value and value colour.
     */
    private static final class Row {
        final String label, value;
        final int color;
        Row(String label, String value, int color) {
            this.label = label; this.value = value; this.color = color;
        }
    }

    private void drawPortLine(GuiGraphics g, String label, int found, int need, int x, int y) {
        int col = found >= need ? COL_GREEN : COL_RED;
        g.drawString(font, label + " " + found + "/" + need, x, y, col, false);
    }

    // ── render & tooltips ─────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Tooltips are drawn after super.render so they appear above widgets and slots.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // Checks run gauge by gauge, and the first hit draws its tooltip and returns. Only when no
        // gauge is hovered does the slot tooltip from super run.
        int x = leftPos, y = topPos, gaugeY = y + 22;
        if (in(mouseX, mouseY, x+10, gaugeY, GAUGE_W, GAUGE_H)) {
            // This gauge is drawn with the positron type at x+10, so the positron name and amount
            // are shown here.
            renderAntimatterTooltip(g, menu.getFuelPositronName(),    menu.getFuelPositronSynced(),   menu.getFuelPositronCap(),   mouseX, mouseY); return;
        }
        if (in(mouseX, mouseY, x+30, gaugeY, GAUGE_W, GAUGE_H)) {
            renderAntimatterTooltip(g, menu.getFuelAntiprotonName(),  menu.getFuelAntiprotonSynced(), menu.getFuelAntiprotonCap(), mouseX, mouseY); return;
        }
        if (in(mouseX, mouseY, x+50, gaugeY, GAUGE_W, GAUGE_H)) {
            renderFluidTooltip(g, menu.getCoolantFluidStack(), menu.getCoolantAmount(), menu.getCoolantCap(), "Empty", mouseX, mouseY); return;
        }
        if (in(mouseX, mouseY, x+70, gaugeY, GAUGE_W, GAUGE_H)) {
            g.renderTooltip(font, List.of(Component.literal(String.format(Locale.ROOT, "Vacuum: %.1f %%", menu.getVacuum()))), Optional.empty(), mouseX, mouseY); return;
        }
        if (in(mouseX, mouseY, x+WIDTH-82, gaugeY, GAUGE_W, GAUGE_H)) {
            g.renderTooltip(font, List.of(Component.literal("Energy: " + ODFormat.formatEnergyPair(menu.getEnergyLong(), menu.getMaxEnergyLong())), Component.literal("Generation: " + ODFormat.formatEnergyPerTick(menu.getGenerationLong()))), Optional.empty(), mouseX, mouseY); return;
        }
        if (in(mouseX, mouseY, x+WIDTH-62, gaugeY, GAUGE_W, GAUGE_H)) {
            // Shows the same smoothed temperature as the gauge, and the 5000 limit, in whichever
            // unit is selected.
            g.renderTooltip(font, List.of(Component.literal("Temperature: " + fmtTemp(dispTemp())), Component.literal("Limit: " + fmtTemp(5000))), Optional.empty(), mouseX, mouseY); return;
        }
        if (in(mouseX, mouseY, x+WIDTH-42, gaugeY, GAUGE_W, GAUGE_H)) {
            renderFluidTooltip(g, menu.getSteamFluidStack(), menu.getSteamAmount(), menu.getSteamCap(), "Empty", mouseX, mouseY); return;
        }
        super.renderTooltip(g, mouseX, mouseY);
    }

    /**
     * A null or empty name shows "Empty" as the title. The amount line is formatted the same way
     * as in the Fuel tab.
     */
    private void renderAntimatterTooltip(GuiGraphics g, String name, int amount, int capacity, int mouseX, int mouseY) {
        Component title = (name == null || name.isEmpty()) ? Component.literal("Empty") : Component.literal(name);
        g.renderTooltip(font, List.of(title, Component.literal(ODFormat.formatFluidPair(amount, capacity))), Optional.empty(), mouseX, mouseY);
    }

    private void renderFluidTooltip(GuiGraphics g, FluidStack stack, int amount,
                                    int capacity, String fallback, int mouseX, int mouseY) {
        // The amount is passed separately from the stack, so the second line comes from the synced
        // amount even though the name comes from the stack.
        Component name = stack.isEmpty() ? Component.literal(fallback) : stack.getHoverName();
        g.renderTooltip(font, List.of(name, Component.literal(ODFormat.formatFluidPair(amount, capacity))),
                Optional.empty(), mouseX, mouseY);
    }

    /**
     * The box is half-open: a 14 px gauge at x+10 covers mouse x 10 through 23, and x 24 is
     * already outside it.
     */
    private static boolean in(int mx, int my, int gx, int gy, int gw, int gh) {
        return mx >= gx && mx < gx + gw && my >= gy && my < gy + gh;
    }
}
