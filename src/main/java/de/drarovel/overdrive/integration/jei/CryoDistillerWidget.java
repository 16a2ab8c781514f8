/*
 * Draws everything on a cryogenic distiller recipe page except the fluid slots, and turns the
 * block preview into tooltips and clicks. The constructor resolves the recipe's optional catalyst
 * block id once and builds the preview list: the catalyst one block below the distiller when the
 * id gives a real block, otherwise the distiller alone. drawWidget paints two panels, the preview
 * and the recipe's figures. getTooltip and mouseClicked share getHoveredBlock, which projects
 * points with the same center and scale used for drawing.
 */
package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.recipe.CryoDistillerRecipe;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.inputs.IJeiGuiEventListener;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;

/**
 * Page-local visuals and event handling for the Cryogenic Distiller.
 */
public class CryoDistillerWidget implements IRecipeWidget, IJeiGuiEventListener {

    public static final int WIDTH  = 200;
    public static final int HEIGHT = 150;

    /**
     * Public so the category puts its fluid slots here; the widget draws the matching labels and
     * amounts at the same x.
     */
    public static final int INPUT_SLOT_X  = 96;
    public static final int INPUT_SLOT_Y  = 70;
    public static final int OUTPUT_SLOT_X = 146;
    public static final int OUTPUT_SLOT_Y = 70;

    /**
     * Shared by rendering and hit testing; changing them in only one place would move hovers and
     * clicks away from the drawn blocks.
     */
    private static final float STRUCTURE_CENTER_X = 50f;
    private static final float STRUCTURE_CENTER_Y = 58f;
    private static final float STRUCTURE_SCALE    = 24f;
    // Catalyst is one block below the controller.
    private static final float CATALYST_BLOCK_Y   = -1f;

    /**
     * Info panel spans x 88 to 196 and y 4 to 104; the caption panel runs from x 4 to 196 and y
     * 108 to 146, inside the 150-pixel page.
     */
    private static final int PANEL_X = 88;
    private static final int PANEL_Y = 4;
    private static final int PANEL_W = 108;
    private static final int PANEL_H = 100;

    private static final int CAPTION_X = 4;
    private static final int CAPTION_Y = 108;
    private static final int CAPTION_W = 192;
    private static final int CAPTION_H = 38;

    /**
     * ARGB colors, all fully opaque.
     */
    private static final int COL_PANEL_BORDER = 0xFF6A6A72;
    private static final int COL_PANEL        = 0xFFF2F2F5;
    private static final int COL_LABEL        = 0xFF3C3C42;
    private static final int COL_VALUE        = 0xFF1E1E24;
    private static final int COL_CYAN         = 0xFF00506A;
    private static final int COL_GREEN        = 0xFF14501F;
    private static final int COL_RED          = 0xFF7A1616;
    private static final int COL_RULE         = 0xFFA8A8B0;

    private final CryoDistillerRecipe recipe;
    private final List<jei_block_render_helper.RenderBlock> blocks;
    /**
     * Null when the recipe names no catalyst, air when the id resolves to air (which the block
     * registry returns for unknown ids), otherwise the block shown under the distiller.
     */
    @Nullable
    private final Block catalystBlock;

    public CryoDistillerWidget(CryoDistillerRecipe recipe) {
        this.recipe = recipe;
        this.catalystBlock = recipe.catalystBlockId() == null
                ? null
                : BuiltInRegistries.BLOCK.get(recipe.catalystBlockId());

        List<jei_block_render_helper.RenderBlock> list = new ArrayList<>();
        // Air is excluded so an invalid id previews only the distiller rather than an empty space
        // below it.
        if (catalystBlock != null && catalystBlock != Blocks.AIR) {
            list.add(new jei_block_render_helper.RenderBlock(
                    catalystBlock.defaultBlockState(), 0f, CATALYST_BLOCK_Y, 0f));
            list.add(new jei_block_render_helper.RenderBlock(
                    ODBlocks.CRYO_DISTILLER.get().defaultBlockState(), 0f, 0f, 0f));
        } else {
            list.add(new jei_block_render_helper.RenderBlock(
                    ODBlocks.CRYO_DISTILLER.get().defaultBlockState(), 0f, 0f, 0f));
        }
        // Kept unmodifiable because every draw call reuses the same list.
        this.blocks = List.copyOf(list);
    }

    public ScreenPosition getPosition() {
        return new ScreenPosition(0, 0);
    }

    public ScreenRectangle getArea() {
        return new ScreenRectangle(0, 0, WIDTH, HEIGHT);
    }

    public void drawWidget(GuiGraphics g, double mouseX, double mouseY) {
        Font font = Minecraft.getInstance().font;

        // Panels are filled first so the text and preview drawn afterwards land on top of them.
        drawPanel(g, PANEL_X, PANEL_Y, PANEL_W, PANEL_H);
        drawPanel(g, CAPTION_X, CAPTION_Y, CAPTION_W, CAPTION_H);

        draw(g, font, Component.translatable("jei.overdrive.cryo_distiller.structure"), 8, 8, COL_LABEL);
        jei_block_render_helper.renderBlocks(g, blocks, STRUCTURE_CENTER_X, STRUCTURE_CENTER_Y, STRUCTURE_SCALE);

        draw(g, font, Component.translatable("jei.overdrive.cryo_distiller.layout"), 8, 112, COL_LABEL);
        // Three caption cases: no catalyst id, an id that resolved to air (red, showing the raw
        // id), or a real block shown by its display name.
        if (catalystBlock == null) {
            draw(g, font, Component.translatable("jei.overdrive.cryo_distiller.no_catalyst"), 8, 124, COL_LABEL);
        } else if (catalystBlock == Blocks.AIR) {
            draw(g, font,
                    Component.translatable("jei.overdrive.cryo_distiller.catalyst_invalid",
                            String.valueOf(recipe.catalystBlockId())),
                    8, 124, COL_RED);
        } else {
            draw(g, font,
                    Component.translatable("jei.overdrive.cryo_distiller.catalyst_below",
                            catalystBlock.getName().getString()),
                    8, 124, COL_LABEL);
        }

        int tx = 96;
        draw(g, font, Component.translatable("jei.overdrive.cryo_distiller.time_label"), tx, 10, COL_LABEL);
        // Ticks plus seconds at 20 ticks per second; 300 ticks prints 300 and "15.0".
        draw(g, font,
                Component.translatable("jei.overdrive.cryo_distiller.time",
                        recipe.processTime(), String.format(Locale.ROOT, "%.1f", recipe.processTime() / 20.0)),
                tx, 20, COL_VALUE);
        draw(g, font, Component.literal(ODFormat.formatEnergyPerTick(recipe.energyPerTick())), tx, 34, COL_CYAN);
        draw(g, font, Component.literal(ODFormat.formatEnergy(recipe.totalEnergy())), tx, 44, COL_VALUE);

        // One-pixel rule from x 96 to 188 at y 54, between the energy figures and the fluid
        // columns.
        g.fill(tx, 54, 188, 55, COL_RULE);
        draw(g, font, Component.translatable("jei.overdrive.cryo_distiller.input"), INPUT_SLOT_X, 60, COL_LABEL);
        draw(g, font, Component.translatable("jei.overdrive.cryo_distiller.output"), OUTPUT_SLOT_X, 60, COL_LABEL);
        draw(g, font, Component.literal(ODFormat.formatFluid(recipe.inputFluid().getAmount())), INPUT_SLOT_X, 92, COL_CYAN);
        draw(g, font, Component.literal(ODFormat.formatFluid(recipe.outputFluid().getAmount())), OUTPUT_SLOT_X, 92, COL_GREEN);
        // Output amount divided by process time; 1000 over 200 ticks gives 5.0, and Math.max makes
        // a zero time divide by 1 rather than yield infinity.
        draw(g, font,
                Component.translatable("jei.overdrive.fluid.production",
                        ODFormat.formatFluidPerTick((double) recipe.outputFluid().getAmount()
                                / Math.max(1, recipe.processTime()))),
                8, 136, COL_CYAN);
    }

    /**
     * Fills the whole rectangle with the border color, then the one-pixel-inset interior with the
     * panel color; swapping the fills would cover the interior with the border color.
     */
    private static void drawPanel(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, COL_PANEL_BORDER);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, COL_PANEL);
    }

    /**
     * Draws without a text shadow.
     */
    private static void draw(GuiGraphics g, Font font, Component text, int x, int y, int color) {
        g.drawString(font, text, x, y, color, false);
    }

    /**
     * Adds the hovered block's standard item tooltip; nothing is added when the cursor is near
     * neither block.
     */
    public void getTooltip(ITooltipBuilder tooltip, double mouseX, double mouseY) {
        ItemStack hovered = getHoveredBlock(mouseX, mouseY);
        if (hovered != null && !hovered.isEmpty()) {
            tooltip.addAll(Screen.getTooltipFromItem(Minecraft.getInstance(), hovered));
        }
    }

    /**
     * A click near a preview block is consumed even when no JEI runtime is available; clicks
     * elsewhere return false.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        ItemStack hovered = getHoveredBlock(mouseX, mouseY);
        if (hovered == null || hovered.isEmpty()) {
            return false;
        }

        IJeiRuntime runtime = OverdriveJeiPlugin.getRuntime();
        if (runtime != null) {
            // The INPUT role makes JEI show the recipes that take the hovered block's item as an
            // ingredient.
            IFocus<ItemStack> focus = runtime.getJeiHelpers().getFocusFactory()
                    .createFocus(RecipeIngredientRole.INPUT, (IIngredientType<ItemStack>) VanillaTypes.ITEM_STACK, hovered);
            runtime.getRecipesGui().show(focus);
        }
        return true;
    }

    @Nullable
    private ItemStack getHoveredBlock(double mouseX, double mouseY) {
        // The test uses squared distance: the cursor must be within 9.6 pixels (92.16 squared) of
        // a projected point; 5 pixels right and 5 down gives 50, a hit.
        final float hitRadius = 9.6f;

        boolean hasCatalyst = catalystBlock != null && catalystBlock != Blocks.AIR;
        if (hasCatalyst) {
            // The catalyst is checked first, at local height -0.5 (half its block offset), so
            // where the two hit areas overlap the catalyst wins.
            float[] catalyst = jei_block_render_helper.projectVertical(
                    CATALYST_BLOCK_Y / 2.0f, STRUCTURE_CENTER_X, STRUCTURE_CENTER_Y, STRUCTURE_SCALE);
            if (dist(mouseX, mouseY, catalyst[0], catalyst[1]) < hitRadius * hitRadius) {
                return new ItemStack(catalystBlock.asItem());
            }
        }

        float machineLocalY = hasCatalyst ? 0.5f : 0.5f;
        // The distiller's hit point is projected at local height 0.5 with the drawing's center and
        // scale.
        float[] machine = jei_block_render_helper.projectVertical(
                machineLocalY, STRUCTURE_CENTER_X, STRUCTURE_CENTER_Y, STRUCTURE_SCALE);
        if (dist(mouseX, mouseY, machine[0], machine[1]) < hitRadius * hitRadius) {
            return new ItemStack(ODBlocks.CRYO_DISTILLER.get().asItem());
        }
        return null;
    }

    /**
     * Returns the squared distance, leaving out the square root because callers compare against
     * the squared radius.
     */
    private static double dist(double mx, double my, float sx, float sy) {
        double dx = mx - sx;
        double dy = my - sy;
        return dx * dx + dy * dy;
    }
}
