/*
 * Connects Overdrive to JEI through the hooks JEI calls on an IModPlugin. It registers the
 * antimatter ingredient, the ten machine categories, the recipes taken from the client's recipe
 * manager and the catalysts that link machines to categories, and it keeps the runtime JEI hands
 * over once it is ready. The categories' TYPE constants tie the steps together: the same TYPE that
 * names a category receives its recipes and its catalysts.
 */
package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.AntimatterStack;
import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.recipe.ODRecipeTypes;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/**
 * JEI integration: registers the antimatter ingredient and every Overdrive recipe category,
 * feeds in the client's loaded recipes, and links each machine to its recipe category.
 */
@JeiPlugin
public class OverdriveJeiPlugin implements IModPlugin {

    /**
     * Namespace of the plugin uid built in getPluginUid.
     */
    public static final String MODID = "overdrive";

    /**
     * Shared static slot for the JEI runtime; it stays null until JEI calls onRuntimeAvailable.
     */
    private static @Nullable IJeiRuntime RUNTIME;

    /**
     * Returns null before the runtime is available, so callers must check for null first.
     */
    public static @Nullable IJeiRuntime getRuntime() {
        return RUNTIME;
    }

    @Override
    public ResourceLocation getPluginUid() {
        // Gives the uid overdrive:jei_plugin, which JEI uses to tell this plugin apart from
        // others.
        return ResourceLocation.fromNamespaceAndPath(MODID, "jei_plugin");
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        RUNTIME = jeiRuntime;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        // Every category shares the one guiHelper. Each category's TYPE must match the one used in
        // registerRecipes and registerRecipeCatalysts, or its recipes and machines will not show
        // under it.
        registration.addRecipeCategories(
                new AcceleratorRecipeCategory(guiHelper),
                new ADCoolingRecipeCategory(guiHelper),
                new ELENACoolingRecipeCategory(guiHelper),
                new AnnihilationRecipeCategory(guiHelper),
                new ReactorCoolingRecipeCategory(guiHelper),
                new CoolingTowerCategory(guiHelper),
                new PositronExtractionCategory(guiHelper),
                new CryoDistillerCategory(guiHelper),
                new CircuitPressCategory(guiHelper),
                new scanner_recipe_category(guiHelper)
        );
    }

    @Override
    public void registerIngredients(IModIngredientRegistration registration) {
        // One representative stack per type.
        List<AntimatterStack> stacks = new ArrayList<>();
        // Lists one stack per antimatter type returned by ODAntimatters.getTypes(). With no types,
        // the list is empty and no antimatter entries appear.
        for (Antimatter type : ODAntimatters.getTypes()) {
            // The amount 1_000 is what each listed antimatter entry carries.
            stacks.add(new AntimatterStack(type, 1_000));
        }
        // Uses the same AntimatterIngredientType.INSTANCE and renderer that
        // FluidRecipeCategory.setRecipe puts into antimatter slots, so list entries and recipe
        // slots match. AntimatterStack.CODEC gives JEI a way to serialize the stacks.
        registration.register(
                AntimatterIngredientType.INSTANCE,
                stacks,
                new AntimatterIngredientHelper(),
                AntimatterIngredientRenderer.INSTANCE,
                AntimatterStack.CODEC
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        ClientLevel level = Minecraft.getInstance().level;
        // With no client level there is no recipe manager to read, so the method adds no recipes
        // at all.
        if (level == null) return;
        // Each line pairs a JEI category TYPE with the game recipe type its recipes come from.
        // collect's result type is inferred from the category, so a wrong pairing compiles but
        // fails with a ClassCastException when the category reads a recipe.
        registration.addRecipes(AcceleratorRecipeCategory.TYPE, collect(level, ODRecipeTypes.COLLISION.get()));
        registration.addRecipes(ADCoolingRecipeCategory.TYPE, collect(level, ODRecipeTypes.AD_RECIPE.get()));
        registration.addRecipes(ELENACoolingRecipeCategory.TYPE, collect(level, ODRecipeTypes.ELENA_RECIPE.get()));
        registration.addRecipes(AnnihilationRecipeCategory.TYPE, collect(level, ODRecipeTypes.ANNIHILATION.get()));
        registration.addRecipes(ReactorCoolingRecipeCategory.TYPE, collect(level, ODRecipeTypes.REACTOR_COOLING.get()));
        registration.addRecipes(CoolingTowerCategory.TYPE, collect(level, ODRecipeTypes.COOLING_TOWER.get()));
        registration.addRecipes(PositronExtractionCategory.TYPE, collect(level, ODRecipeTypes.POSITRON_EXTRACTION.get()));
        registration.addRecipes(CryoDistillerCategory.TYPE, collect(level, ODRecipeTypes.CRYO_DISTILLER.get()));
        registration.addRecipes(CircuitPressCategory.TYPE, collect(level, ODRecipeTypes.CIRCUIT_PRESS.get()));
        registration.addRecipes(scanner_recipe_category.TYPE, collect(level, ODRecipeTypes.SCANNER.get()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Recipe<?>> List<T> collect(ClientLevel level, RecipeType<?> type) {
        List<T> result = new ArrayList<>();
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            Recipe<?> recipe = holder.value();
            // Matches by reference, which works because each recipe type is a single registered
            // instance.
            if (recipe.getType() == type) result.add((T) recipe);
        }
        return result;
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Each multiblock gets its controller plus its target or port blocks as catalysts, so
        // looking up any of those blocks finds the category.
        catalyst(registration, ODBlocks.PARTICLE_ACCELERATOR_CONTROLLER.get(), AcceleratorRecipeCategory.TYPE);
        catalyst(registration, ODBlocks.IRIDIUM_TARGET.get(), AcceleratorRecipeCategory.TYPE);
        catalyst(registration, ODBlocks.ACCELERATOR_OUTPUT.get(), AcceleratorRecipeCategory.TYPE);

        catalyst(registration, ODBlocks.AD_CONTROLLER.get(), ADCoolingRecipeCategory.TYPE);
        catalyst(registration, ODBlocks.AD_INPUT_PORT.get(), ADCoolingRecipeCategory.TYPE);
        catalyst(registration, ODBlocks.AD_OUTPUT_PORT.get(), ADCoolingRecipeCategory.TYPE);

        catalyst(registration, ODBlocks.ELENA_CONTROLLER.get(), ELENACoolingRecipeCategory.TYPE);
        catalyst(registration, ODBlocks.ELENA_INPUT_PORT.get(), ELENACoolingRecipeCategory.TYPE);
        catalyst(registration, ODBlocks.ELENA_OUTPUT_PORT.get(), ELENACoolingRecipeCategory.TYPE);

        catalyst(registration, ODBlocks.ANNIHILATION_CONTROLLER.get(), AnnihilationRecipeCategory.TYPE);
        catalyst(registration, ODBlocks.CELL_DOCKING_PORT.get(), AnnihilationRecipeCategory.TYPE);

        // ANNIHILATION_CONTROLLER is registered again here, so that one block links to both the
        // annihilation and the reactor cooling categories.
        catalyst(registration, ODBlocks.ANNIHILATION_CONTROLLER.get(), ReactorCoolingRecipeCategory.TYPE);
        catalyst(registration, ODBlocks.COOLANT_INPUT_PORT.get(), ReactorCoolingRecipeCategory.TYPE);
        catalyst(registration, ODBlocks.STEAM_OUTPUT_PORT.get(), ReactorCoolingRecipeCategory.TYPE);

        catalyst(registration, ODBlocks.COOLING_TOWER_CONTROLLER.get(), CoolingTowerCategory.TYPE);
        catalyst(registration, ODBlocks.COOLING_TOWER_INPUT_PORT.get(), CoolingTowerCategory.TYPE);
        catalyst(registration, ODBlocks.COOLING_TOWER_OUTPUT_PORT.get(), CoolingTowerCategory.TYPE);

        catalyst(registration, ODBlocks.ELECTRON_GUN.get(), PositronExtractionCategory.TYPE);
        catalyst(registration, ODBlocks.TUNGSTEN_TARGET.get(), PositronExtractionCategory.TYPE);
        catalyst(registration, ODBlocks.POSITRON_VACUUM_OUTPUT_PORT.get(), PositronExtractionCategory.TYPE);

        // These three machines are registered as items from ODItems instead of blocks from
        // ODBlocks.
        catalyst(registration, ODItems.CRYO_DISTILLER.get(), CryoDistillerCategory.TYPE);
        catalyst(registration, ODItems.CIRCUIT_PRESS.get(), CircuitPressCategory.TYPE);
        catalyst(registration, ODItems.SCANNER.get(), scanner_recipe_category.TYPE);
    }

    /**
     * Takes JEI's RecipeType, written out in full because the import names Minecraft's RecipeType.
     * It wraps the ItemLike in a one-item ItemStack.
     */
    private static <T> void catalyst(IRecipeCatalystRegistration registration, ItemLike item,
                                     mezz.jei.api.recipe.RecipeType<T> type) {
        registration.addRecipeCatalyst(new ItemStack(item.asItem()), type);
    }
}
