// Stand-in only (JEI itself is not here): runs each @JeiPlugin's registration in JEI's order (ingredients, categories,
// recipes, catalysts, then onRuntimeAvailable) and keeps what they registered, so a test can list categories, recipes,
// catalysts and ingredients, and draw one recipe page: the category lays it out through a recording
// IRecipeLayoutBuilder and draws into a recording GuiGraphics (see Page).
package mezz.jei.api.runtime;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.inputs.IJeiGuiEventListener;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public final class StandInJeiRuntime implements IJeiRuntime, IRecipesGui, IJeiHelpers {
    /** The fluid ingredient type (JEI's NeoForge fluid type). */
    public static final IIngredientType<FluidStack> FLUID_STACK = new IIngredientType<>() {
        public String getUid() { return "fluid_stack"; }
        public Class<? extends FluidStack> getIngredientClass() { return FluidStack.class; }
        public Optional<FluidStack> castIngredient(Object o) { return o instanceof FluidStack f ? Optional.of(f) : Optional.empty(); }
    };

    /** A registered mod ingredient type. */
    public record IngredientInfo<V>(IIngredientType<V> type, List<V> ingredients, IIngredientHelper<V> helper, IIngredientRenderer<V> renderer, Codec<V> codec) {}

    private static StandInJeiRuntime current;

    private final List<IModPlugin> plugins;
    private final Map<IIngredientType<?>, IngredientInfo<?>> ingredientTypes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    /** Every focus a recipes GUI was asked to show, in order. */
    public final List<IFocus<?>> shownFocuses = new ArrayList<>();
    private final IGuiHelper guiHelper = new IGuiHelper() {};
    private final IFocusFactory focusFactory = new IFocusFactory() {};

    private StandInJeiRuntime(List<? extends IModPlugin> plugins) { this.plugins = List.copyOf(plugins); }

    /** The runtime of the last start, or null. */
    public static StandInJeiRuntime get() { return current; }

    /** Runs the plugins' registration (JEI's order) and makes the runtime available to them. */
    public static StandInJeiRuntime start(List<? extends IModPlugin> plugins) {
        StandInJeiRuntime rt = new StandInJeiRuntime(plugins);
        current = rt;
        IModIngredientRegistration ingredients = new IModIngredientRegistration() {
            public <V> void register(IIngredientType<V> type, Collection<V> list, IIngredientHelper<V> helper, IIngredientRenderer<V> renderer, Codec<V> codec) {
                rt.ingredientTypes.put(type, new IngredientInfo<>(type, List.copyOf(list), helper, renderer, codec));
            }
        };
        IRecipeCategoryRegistration cats = new IRecipeCategoryRegistration() {
            public IJeiHelpers getJeiHelpers() { return rt; }
            public void addRecipeCategories(IRecipeCategory<?>... list) {
                for (IRecipeCategory<?> c : list) {
                    if (rt.categories.putIfAbsent(c.getRecipeType(), c) != null) throw new IllegalStateException("duplicate JEI category " + c.getRecipeType());
                }
            }
        };
        IRecipeRegistration recs = new IRecipeRegistration() {
            public IJeiHelpers getJeiHelpers() { return rt; }
            public <T> void addRecipes(RecipeType<T> type, List<T> list) { rt.recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(list); }
        };
        IRecipeCatalystRegistration catalysts = (stack, types) -> {
            for (RecipeType<?> t : types) rt.catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(stack);
        };
        // Only these five plugin hooks run here, whereas JEI also calls others such as
        // registerItemSubtypes, registerRecipeTransferHandlers and registerGuiHandlers during its
        // registration.
        for (IModPlugin p : rt.plugins) p.registerIngredients(ingredients);
        for (IModPlugin p : rt.plugins) p.registerCategories(cats);
        for (IModPlugin p : rt.plugins) p.registerRecipes(recs);
        for (IModPlugin p : rt.plugins) p.registerRecipeCatalysts(catalysts);
        for (IModPlugin p : rt.plugins) p.onRuntimeAvailable(rt);
        return rt;
    }

    // ---- IJeiRuntime / IJeiHelpers / IRecipesGui ----

    public IJeiHelpers getJeiHelpers() { return this; }
    public IRecipesGui getRecipesGui() { return this; }
    public IFocusFactory getFocusFactory() { return focusFactory; }
    public IGuiHelper getGuiHelper() { return guiHelper; }
    /**
     * This only records the focus in shownFocuses, where JEI's recipes GUI opens a screen showing
     * recipes for it.
     */
    public <V> void show(IFocus<V> focus) { shownFocuses.add(focus); }

    // ---- listing ----

    public List<IModPlugin> plugins() { return plugins; }
    public List<IRecipeCategory<?>> categories() { return List.copyOf(categories.values()); }

    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> category(RecipeType<T> type) { return (IRecipeCategory<T>) categories.get(type); }

    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(RecipeType<T> type) { return (List<T>) recipes.getOrDefault(type, List.of()); }

    public List<ItemStack> catalysts(RecipeType<?> type) { return catalysts.getOrDefault(type, List.of()); }

    public Collection<IngredientInfo<?>> ingredientTypes() { return ingredientTypes.values(); }

    // ---- pages ----

    /** Lays out and draws recipe number index of the category (mouse outside the page). */
    public <T> Page drawPage(RecipeType<T> type, int index) {
        IRecipeCategory<T> category = category(type);
        if (category == null) throw new IllegalArgumentException("no JEI category " + type);
        T recipe = recipes(type).get(index);
        Page page = new Page(category, recipe);
        // Layout and extras always get an empty focus group here, while JEI passes the focuses the
        // page was opened for.
        category.setRecipe(page.layout, recipe, IFocusGroup.EMPTY);
        category.createRecipeExtras(page.extras, recipe, IFocusGroup.EMPTY);
        page.draw(-1, -1);
        return page;
    }

    /** One ingredient of a slot. */
    public record Typed(IIngredientType<?> type, Object value) {}

    /** A recorded slot (visible, or the invisible ingredients of a role). */
    public final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        public final RecipeIngredientRole role;
        public final int x, y;
        public final boolean visible;
        public final List<Typed> ingredients = new ArrayList<>();
        public final Map<IIngredientType<?>, IIngredientRenderer<?>> renderers = new HashMap<>();
        public final List<IRecipeSlotRichTooltipCallback> tooltipCallbacks = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y, boolean visible) {
            this.role = role;
            this.x = x;
            this.y = y;
            this.visible = visible;
        }

        public <I> IRecipeSlotBuilder addIngredient(IIngredientType<I> type, I value) { ingredients.add(new Typed(type, value)); return this; }
        /**
         * The patch argument is ignored and the amount is narrowed to int, whereas JEI builds the
         * fluid stack with the given components.
         */
        public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount, DataComponentPatch patch) { return addIngredient(FLUID_STACK, new FluidStack(fluid, (int) amount)); }
        public IRecipeSlotBuilder addIngredients(Ingredient ing) { for (ItemStack s : ing.getItems()) addItemStack(s); return this; }
        public IRecipeSlotBuilder addItemLike(ItemLike item) { return addItemStack(new ItemStack(item)); }
        public IRecipeSlotBuilder addItemStack(ItemStack stack) { return addIngredient(VanillaTypes.ITEM_STACK, stack); }
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) { stacks.forEach(this::addItemStack); return this; }
        public <T> IRecipeSlotBuilder setCustomRenderer(IIngredientType<T> type, IIngredientRenderer<T> renderer) { renderers.put(type, renderer); return this; }
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback cb) { tooltipCallbacks.add(cb); return this; }


        /** The renderer for an ingredient type: the slot's own, else the registered mod type's. */
        @SuppressWarnings("unchecked")
        <V> IIngredientRenderer<V> renderer(IIngredientType<V> type) {
            IIngredientRenderer<V> r = (IIngredientRenderer<V>) renderers.get(type);
            if (r == null && ingredientTypes.get(type) != null) r = (IIngredientRenderer<V>) ingredientTypes.get(type).renderer();
            return r;
        }

        /** The first ingredient's tooltip lines, then the slot's rich-tooltip callbacks. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public List<String> tooltip() {
            Tooltip t = new Tooltip();
            if (!ingredients.isEmpty()) {
                Typed first = ingredients.get(0);
                // Only the first ingredient counts, and without a renderer an item gives just its
                // hover name and a fluid its name and amount in mB, not the full tooltip JEI
                // builds.
                IIngredientRenderer r = renderer((IIngredientType) first.type());
                if (r != null) t.addAll(r.getTooltip(first.value(), TooltipFlag.NORMAL));
                else if (first.value() instanceof ItemStack s) t.add(s.getHoverName());
                else if (first.value() instanceof FluidStack f) { t.add(f.getHoverName()); t.add(Component.literal(f.getAmount() + " mB")); }
            }
            for (IRecipeSlotRichTooltipCallback cb : tooltipCallbacks) cb.onRichTooltip(this, t);
            return t.lines;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void draw(GuiGraphics g) {
            if (!visible || ingredients.isEmpty()) return;
            Typed first = ingredients.get(0);
            // Only the first ingredient is drawn, and a non-item without a renderer becomes a flat
            // 16x16 fill, where JEI cycles through a slot's ingredients and draws fluids with
            // their texture.
            IIngredientRenderer r = renderer((IIngredientType) first.type());
            g.pose().pushPose();
            g.pose().translate(x, y, 0);
            if (r != null) r.render(g, first.value());
            else if (first.value() instanceof ItemStack s) g.renderItem(s, 0, 0);
            else g.fill(0, 0, 16, 16, 0xFF3F76E4);
            g.pose().popPose();
        }

        /**
         * The hit area is a fixed 16x16 square at the slot's corner, and invisible slots never
         * match, whereas JEI sizes a slot from its ingredient renderer.
         */
        boolean contains(double mx, double my) { return visible && mx >= x && my >= y && mx < x + 16 && my < y + 16; }
    }

    /** Collects tooltip lines as plain text. */
    public static final class Tooltip implements ITooltipBuilder {
        public final List<String> lines = new ArrayList<>();
        public void add(FormattedText text) { lines.add(Font.plain(text)); }
    }

    /** One laid-out recipe: its slots, widgets and listeners, and what drawing it recorded. */
    public final class Page implements IRecipeSlotsView {
        public final IRecipeCategory<?> category;
        public final Object recipe;
        public final List<Slot> slots = new ArrayList<>();
        public final List<IRecipeWidget> widgets = new ArrayList<>();
        public final List<IJeiGuiEventListener> listeners = new ArrayList<>();
        public GuiGraphics graphics = new GuiGraphics();

        final IRecipeLayoutBuilder layout = new IRecipeLayoutBuilder() {
            public IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole role) { return add(new Slot(role, -1, -1, false)); }
            public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) { return add(new Slot(role, x, y, true)); }
        };
        final IRecipeExtrasBuilder extras = new IRecipeExtrasBuilder() {
            public void addGuiEventListener(IJeiGuiEventListener l) { listeners.add(l); }
            public void addWidget(IRecipeWidget w) { widgets.add(w); }
        };

        Page(IRecipeCategory<?> category, Object recipe) {
            this.category = category;
            this.recipe = recipe;
        }

        private Slot add(Slot s) { slots.add(s); return s; }


        public List<Slot> visibleSlots() { return slots.stream().filter(s -> s.visible).toList(); }

        /** Draws the page again into a fresh GuiGraphics with the mouse at (mx, my) page coordinates. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public GuiGraphics draw(double mx, double my) {
            graphics = new GuiGraphics();
            IDrawable background = category.getBackground();
            if (background != null) background.draw(graphics, 0, 0);
            ((IRecipeCategory) category).draw(recipe, this, graphics, mx, my);
            for (IRecipeWidget w : widgets) {
                ScreenPosition p = w.getPosition();
                graphics.pose().pushPose();
                graphics.pose().translate(p.x(), p.y(), 0);
                w.drawWidget(graphics, mx - p.x(), my - p.y());
                graphics.pose().popPose();
            }
            for (Slot s : slots) s.draw(graphics);
            return graphics;
        }

        /** The tooltip at (mx, my): a visible slot's, else the widgets' lines. */
        public List<String> tooltip(double mx, double my) {
            for (Slot s : slots) if (s.contains(mx, my)) return s.tooltip();
            Tooltip t = new Tooltip();
            for (IRecipeWidget w : widgets) {
                ScreenPosition p = w.getPosition();
                w.getTooltip(t, mx - p.x(), my - p.y());
            }
            return t.lines;
        }
    }
}
