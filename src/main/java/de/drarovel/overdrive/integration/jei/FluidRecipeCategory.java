package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.antimatter.AntimatterStack;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared base for machine categories — a single source of truth for the whole panel, so the
 * drawn details and the slots can never disagree. Every category is described once, as
 * {@linkplain #getFluids fluid} and {@linkplain #getInfoLines details} rows, and {@link #layout}
 * places the slots, each with its amount label drawn under it.
 *
 * <p>Machine categories are all 200x134. Slots always sit on row {@code SLOT_Y}, centred
 * horizontally as one row of inputs followed by the outputs. A category may add further slots
 * through {@link #addExtraSlots}.
 */
public abstract class FluidRecipeCategory<T extends Recipe<RecipeInput>> implements IRecipeCategory<T> {

    /**
     * Every category shares this fixed 200x134 size; the slot row, the panel width and the
     * centring in layout all assume it.
     */
    public static final int WIDTH = 200;
    public static final int HEIGHT = 134;
    /** Slot size used by every category. */
    public static final int SLOT_SIZE = 18;
    /** y of the single slot row every category places its inputs and output on. */
    public static final int SLOT_Y = 90;
    /** Horizontal gap between two inputs. */
    private static final int SLOT_GAP = 8;
    /** Minimum horizontal distance between the last input and the output, and between outputs. */
    protected static final int IN_OUT_GAP = 26;
    /** Pixel height of each info line. */
    private static final int LINE_HEIGHT = 10;

    /* ── Shared chrome: one panel recipe for every station, so the frame reads alike. ── */
    protected static final int PANEL_X = 4;
    protected static final int PANEL_Y = 4;
    protected static final int PANEL_W = 192;
    protected static final int PANEL_MIN_H = 44;
    protected static final int PANEL_PAD_TOP = 8;
    protected static final int PANEL_PAD_BOTTOM = 10;

    protected static final int COL_PANEL_BORDER = 0xFF6A6A72;
    protected static final int COL_PANEL = 0xFFF2F2F5;
    protected static final int COL_LABEL = 0xFF3C3C42;
    protected static final int COL_VALUE = 0xFF1E1E24;
    protected static final int COL_CYAN = 0xFF00506A;
    protected static final int COL_GREEN = 0xFF14501F;

    /** x of the output slot when a recipe has no inputs. */
    protected static int centeredOutputX() {
        // (WIDTH - SLOT_SIZE) / 2 = (200 - 18) / 2 = 91, so a lone output slot sits centred in the
        // category.
        return 91;
    }

    /**
     * One detail line of a recipe: its text and the colour it is drawn in.
     */
    public record InfoLine(Component text, int color) {

        public static InfoLine label(Component text) {
            return new InfoLine(text, COL_LABEL);
        }

        public static InfoLine value(Component text) {
            return new InfoLine(text, COL_VALUE);
        }

        public static InfoLine energy(Component text) {
            return new InfoLine(text, COL_CYAN);
        }
    }

    /** Inputs and output for one recipe. Amounts in millibuckets; {@code output} may be null. */
    public record FluidIO(List<FluidStack> inputs, @Nullable FluidStack output) {

        public FluidIO {
            // List.copyOf makes an unmodifiable copy and throws on a null element, so callers
            // cannot change the list after construction.
            inputs = List.copyOf(inputs);
        }

        public static FluidIO of(FluidStack input, @Nullable FluidStack output) {
            return new FluidIO(List.of(input), output);
        }
    }

    /** Antimatter consumed or produced by a recipe, shown in slots with the antimatter JEI renderer. */
    public record AntimatterIO(List<AntimatterStack> inputs, @Nullable AntimatterStack output) {

        public AntimatterIO {
            inputs = List.copyOf(inputs);
        }

        public static AntimatterIO of(@Nullable AntimatterStack input, @Nullable AntimatterStack output) {
            // A null, empty or typeless input gives an empty input list, so layout places no input
            // slot for it.
            List<AntimatterStack> inputs = input == null || input.isEmpty() || input.type() == null
                    ? List.of() : List.of(input);
            return new AntimatterIO(inputs, output);
        }
    }

    /** One slot placed by {@link #layout}; exactly one of {@code fluid}/{@code antimatter} is non-null. */
    private record PlacedSlot(int x, @Nullable FluidStack fluid, @Nullable AntimatterStack antimatter,
                               boolean input, int color) {
    }

    /** One laid-out line: its already-wrapped text and its colour. */
    private record DrawLine(FormattedCharSequence text, int color) {
    }

    private final RecipeType<T> type;
    private final Component title;
    private final IDrawable background;
    private final IDrawable icon;

    protected FluidRecipeCategory(IGuiHelper guiHelper, RecipeType<T> type, String titleKey, ItemLike iconItem) {
        this.type = type;
        this.title = Component.translatable(titleKey);
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        this.icon = guiHelper.createDrawableItemLike(iconItem);
    }

    @Override
    public RecipeType<T> getRecipeType() {
        return type;
    }

    @Override
    public Component getTitle() {
        return title;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    /** Every fluid of this recipe — this is the single source of truth for both the slots and the amount labels. */
    protected abstract FluidIO getFluids(T recipe);

    /**
     * Antimatter moved by this recipe. Antimatter is not a fluid, so it travels on a parallel
     * channel rather than through {@link #getFluids} — both are laid out side by side and
     * labelled per slot alike. Default: none.
     */
    protected AntimatterIO getAntimatters(T recipe) {
        return new AntimatterIO(List.of(), null);
    }

    /**
     * Every text line of the recipe's details panel. Each is word-wrapped to the panel and drawn
     * in its colour, so one overflowing line can never bleed out of the panel.
     */
    protected abstract List<InfoLine> getInfoLines(T recipe);

    /** Blocks shown as a {@code catalyst} so the player sees what runs this recipe. Default: none. */
    protected ItemLike[] getCatalysts() {
        return new ItemLike[0];
    }

    /**
     * Places the slots and the catalysts — the work every category shares. It leaves
     * {@link #addExtraSlots} to a subclass, so a category with further slots still gets its
     * standard row and its catalysts.
     */
    @Override
    public final void setRecipe(@NotNull IRecipeLayoutBuilder builder, @NotNull T recipe, @NotNull IFocusGroup focuses) {
        // layout runs again in draw with the same sources, so the slots placed here and the
        // captions and amounts drawn there share one set of x positions.
        for (PlacedSlot slot : layout(getFluids(recipe), getAntimatters(recipe))) {
            if (slot.fluid() != null) {
                builder.addSlot(slot.input() ? RecipeIngredientRole.INPUT : RecipeIngredientRole.OUTPUT, slot.x(), SLOT_Y)
                        .addFluidStack(slot.fluid().getFluid(), slot.fluid().getAmount(), DataComponentPatch.EMPTY);
            } else if (slot.antimatter() != null) {
                builder.addSlot(slot.input() ? RecipeIngredientRole.INPUT : RecipeIngredientRole.OUTPUT, slot.x(), SLOT_Y)
                        .addIngredient(AntimatterIngredientType.INSTANCE, slot.antimatter())
                        .setCustomRenderer(AntimatterIngredientType.INSTANCE, AntimatterIngredientRenderer.INSTANCE)
                        .addRichTooltipCallback((view, tooltip) -> {
                            // type() is non-null here because layout drops antimatter stacks
                            // without a type.
                            tooltip.add(slot.antimatter().type().displayName());
                            tooltip.add(Component.literal(ODFormat.formatFluid(slot.antimatter().amount())));
                        });
            }
        }
        // Extra slots come after the standard row and before the catalysts, so a subclass cannot
        // displace either.
        addExtraSlots(builder, recipe);
        for (ItemLike catalyst : getCatalysts()) {
            // Catalysts are invisible ingredients: they link the recipe to its machines without
            // taking a visible slot.
            builder.addInvisibleIngredients(RecipeIngredientRole.CATALYST).addItemLike(catalyst);
        }
    }

    /** Slots beyond the standard single row. Default: none — the standard layout is enough. */
    protected void addExtraSlots(@NotNull IRecipeLayoutBuilder builder, @NotNull T recipe) {
    }

    /** x of a second input column, if any — it only exists so the {@code INPUT} label can find it. Default: none. */
    protected int extraInputSlotX() {
        return -1;
    }

    @Override
    public void draw(@NotNull T recipe, @NotNull IRecipeSlotsView recipeSlotsView, @NotNull GuiGraphics graphics,
                     double mouseX, double mouseY) {
        Font font = Minecraft.getInstance().font;
        // Wrap every line to the inner panel width up front, so the panel height and the drawn
        // position can never disagree and no line can overrun the frame.
        int maxWidth = PANEL_W - 16;
        List<DrawLine> lines = new ArrayList<>();
        for (InfoLine info : getInfoLines(recipe)) {
            for (FormattedCharSequence part : font.split(info.text(), maxWidth)) {
                lines.add(new DrawLine(part, info.color()));
            }
        }

        // Details panel, its height following the wrapped content.
        int panelH = Math.max(PANEL_MIN_H, PANEL_PAD_TOP + lines.size() * LINE_HEIGHT + PANEL_PAD_BOTTOM);
        drawPanel(graphics, PANEL_X, PANEL_Y, PANEL_W, panelH);
        int y = PANEL_Y + PANEL_PAD_TOP;
        for (DrawLine line : lines) {
            graphics.drawString(font, line.text(), PANEL_X + 8, y, line.color(), false);
            y += LINE_HEIGHT;
        }

        // Slot captions — INPUT over the first input, OUTPUT over the last output. Read from the
        // same source as the slots, so they can never drift to a coordinate nothing is drawn at.
        List<PlacedSlot> slots = layout(getFluids(recipe), getAntimatters(recipe));
        int firstInput = -1;
        int outputX = -1;
        for (PlacedSlot slot : slots) {
            if (slot.input()) {
                // Only the first input gets the caption; later inputs keep the value already set.
                if (firstInput < 0) firstInput = slot.x();
            } else {
                outputX = slot.x(); // the last output wins
            }
        }
        // With no standard inputs the caption falls back to the subclass column; -1 from both
        // sources means no INPUT caption is drawn.
        if (firstInput < 0) firstInput = extraInputSlotX();
        if (firstInput >= 0) {
            graphics.drawString(font, Component.translatable("jei.overdrive.fluid.input"),
                    firstInput, SLOT_Y - 11, COL_LABEL, false);
        }
        if (outputX >= 0) {
            graphics.drawString(font, Component.translatable("jei.overdrive.fluid.output"),
                    outputX, SLOT_Y - 11, COL_LABEL, false);
        }

        // Per-slot amount under each slot, aligned with its left edge, so a reader sees what every
        // slot carries without matching numbers across the panel.
        for (PlacedSlot slot : slots) {
            // Each PlacedSlot holds exactly one of fluid or antimatter, so the other branch never
            // sees a null stack.
            int amount = slot.fluid() != null ? slot.fluid().getAmount() : slot.antimatter().amount();
            graphics.drawString(font, Component.literal(ODFormat.formatFluid(amount)),
                    slot.x(), SLOT_Y + SLOT_SIZE + 3, slot.color(), false);
        }
    }

    /**
     * Lays out the slots on row {@code SLOT_Y}:
     * <ul>
     *   <li>fluid inputs, then antimatter inputs, spaced by a pitch of at least
     *       {@code SLOT_SIZE + SLOT_GAP}, widened so the widest amount label fits;</li>
     *   <li>the outputs follow the last input after at least {@code IN_OUT_GAP} px, and
     *       sit at least {@code IN_OUT_GAP} px apart, widened with the pitch;</li>
     *   <li>the whole row is centred in the category width; with no inputs the output sits at
     *       {@link #centeredOutputX()}.</li>
     * </ul>
     * Empty stacks are skipped.
     */
    private static List<PlacedSlot> layout(FluidIO fluids, AntimatterIO antimatters) {
        List<FluidStack> fluidInputs = new ArrayList<>();
        for (FluidStack stack : fluids.inputs()) {
            if (stack != null && !stack.isEmpty()) fluidInputs.add(stack);
        }
        FluidStack fluidOutput = fluids.output() == null || fluids.output().isEmpty() ? null : fluids.output();
        List<AntimatterStack> antimatterInputs = new ArrayList<>();
        for (AntimatterStack stack : antimatters.inputs()) {
            if (stack != null && !stack.isEmpty() && stack.type() != null) antimatterInputs.add(stack);
        }
        AntimatterStack antimatterOutput = antimatters.output() == null || antimatters.output().isEmpty()
                || antimatters.output().type() == null ? null : antimatters.output();

        int inputCount = fluidInputs.size() + antimatterInputs.size();
        int outputCount = (fluidOutput != null ? 1 : 0) + (antimatterOutput != null ? 1 : 0);
        // With nothing to show, no slots are placed and draw writes no captions or amounts.
        if (inputCount + outputCount == 0) return List.of();

        // Pitch is measured in real font pixels, so layout only works on the client, where a
        // Minecraft instance and its font exist.
        Font font = Minecraft.getInstance().font;
        int pitch = SLOT_SIZE + SLOT_GAP;
        for (FluidStack stack : fluidInputs) {
            // The 6 px margin keeps neighbouring amount labels from touching when a label is wider
            // than the default 26 px pitch.
            pitch = Math.max(pitch, font.width(ODFormat.formatFluid(stack.getAmount())) + 6);
        }
        for (AntimatterStack stack : antimatterInputs) {
            pitch = Math.max(pitch, font.width(ODFormat.formatFluid(stack.amount())) + 6);
        }
        if (fluidOutput != null) pitch = Math.max(pitch, font.width(ODFormat.formatFluid(fluidOutput.getAmount())) + 6);
        if (antimatterOutput != null) pitch = Math.max(pitch, font.width(ODFormat.formatFluid(antimatterOutput.amount())) + 6);

        // The offset of the last input from startX. With no inputs this is -pitch, but the output
        // then ignores it and uses centeredOutputX.
        int lastInput = (inputCount - 1) * pitch;
        // The input-to-output gap widens with the pitch, so the last input's label cannot run into
        // the output's.
        int outGap = Math.max(IN_OUT_GAP, pitch);
        // Outputs are at least IN_OUT_GAP apart, widened with the pitch so their labels cannot overlap.
        int outPitch = Math.max(IN_OUT_GAP, pitch);
        // For example, two inputs, one output and pitch 26 give lastInput 26 and rowWidth 26 + 18
        // + 26 + 18 = 88. Then startX = 56, the inputs sit at 56 and 82, and the output at 108.
        int rowWidth = lastInput + SLOT_SIZE
                + (outputCount > 0 ? outGap + (outputCount - 1) * outPitch + SLOT_SIZE : 0);
        // A row wider than the category is clamped to start at 0 instead of a negative x.
        int startX = Math.max(0, (WIDTH - rowWidth) / 2);

        List<PlacedSlot> placed = new ArrayList<>(inputCount + outputCount);
        int index = 0;
        for (FluidStack stack : fluidInputs) {
            placed.add(new PlacedSlot(startX + index * pitch, stack, null, true, COL_CYAN));
            index++;
        }
        for (AntimatterStack stack : antimatterInputs) {
            placed.add(new PlacedSlot(startX + index * pitch, null, stack, true, COL_CYAN));
            index++;
        }
        // With no inputs the outputs start at 91, so a second output lands outPitch further on.
        int outX = inputCount == 0 ? centeredOutputX() : startX + lastInput + outGap;
        if (fluidOutput != null) {
            placed.add(new PlacedSlot(outX, fluidOutput, null, false, COL_GREEN));
            outX += outPitch;
        }
        if (antimatterOutput != null) {
            placed.add(new PlacedSlot(outX, null, antimatterOutput, false, COL_GREEN));
        }
        return placed;
    }

    /** A value line with a translated key, to keep the wording in the lang file. */
    protected static InfoLine value(String key, Object... args) {
        return InfoLine.value(Component.translatable(key, args));
    }

    /** A line naming the antimatter type and its amount; empty for a missing or empty stack. */
    protected static Optional<InfoLine> antimatter(AntimatterStack stack) {
        // Same filter as layout, so a line is produced only for a stack that would also get a
        // slot.
        if (stack == null || stack.isEmpty() || stack.type() == null) return Optional.empty();
        return Optional.of(line(Component.translatable("jei.overdrive.antimatter.type",
                stack.type().displayName(), ODFormat.formatFluid(stack.amount())), COL_CYAN));
    }

    /** A production rate line, in millibuckets per tick. */
    protected static InfoLine production(double mbPerTick) {
        return InfoLine.value(Component.translatable("jei.overdrive.fluid.production",
                ODFormat.formatFluidPerTick(mbPerTick)));
    }

    /** An energy-demand line, coloured like every other energy figure in the GUI. */
    protected static InfoLine energy(String key, Object... args) {
        return InfoLine.energy(Component.translatable(key, args));
    }

    /** A line in an explicit colour — for wording that is not plain label/value/energy. */
    protected static InfoLine line(Component text, int color) {
        return new InfoLine(text, color);
    }

    /** Draws the shared bordered details panel at {@code (x, y)} sized {@code w} x {@code h}. */
    protected static void drawPanel(GuiGraphics g, int x, int y, int w, int h) {
        // The border is the outer fill. The inner fill, inset by 1 px on every side, leaves a 1 px
        // frame.
        g.fill(x, y, x + w, y + h, COL_PANEL_BORDER);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, COL_PANEL);
    }

}
