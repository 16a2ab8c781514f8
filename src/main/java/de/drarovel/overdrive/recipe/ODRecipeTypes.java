/*
 * Registers the recipe types for the recipes here under the overdrive namespace. Each entry builds
 * a RecipeType.simple from Overdrive.id, using the same path string as its registry key so the two
 * stay in step. The suppliers only resolve after register has attached the deferred register to
 * the mod event bus. The recipe classes call get on them from getType.
 */
package de.drarovel.overdrive.recipe;

import de.drarovel.overdrive.Overdrive;
import de.drarovel.overdrive.block.scanner.recipe.scanner_recipe;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ODRecipeTypes {

    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "overdrive");

    public static final Supplier<RecipeType<CollisionRecipe>> COLLISION =
            RECIPE_TYPES.register("accelerator_collision", () -> RecipeType.simple(Overdrive.id("accelerator_collision")));

    /**
     * AD and ELENA are two separate types over the same recipe class, so lookups by one type do
     * not return recipes of the other.
     */
    public static final Supplier<RecipeType<AntiprotonCoolingRecipe>> AD_RECIPE =
            RECIPE_TYPES.register("ad_recipe", () -> RecipeType.simple(Overdrive.id("ad_recipe")));

    public static final Supplier<RecipeType<AntiprotonCoolingRecipe>> ELENA_RECIPE =
            RECIPE_TYPES.register("elena_recipe", () -> RecipeType.simple(Overdrive.id("elena_recipe")));

    public static final Supplier<RecipeType<PositronExtractionRecipe>> POSITRON_EXTRACTION =
            RECIPE_TYPES.register("positron_extraction", () -> RecipeType.simple(Overdrive.id("positron_extraction")));

    public static final Supplier<RecipeType<AnnihilationRecipe>> ANNIHILATION =
            RECIPE_TYPES.register("annihilation_generator", () -> RecipeType.simple(Overdrive.id("annihilation_generator")));

    public static final Supplier<RecipeType<CoolingTowerRecipe>> COOLING_TOWER =
            RECIPE_TYPES.register("cooling_tower", () -> RecipeType.simple(Overdrive.id("cooling_tower")));

    public static final Supplier<RecipeType<ReactorCoolingRecipe>> REACTOR_COOLING =
            RECIPE_TYPES.register("reactor_cooling", () -> RecipeType.simple(Overdrive.id("reactor_cooling")));

    /**
     * The cryo distiller type is keyed catalytic_reactor, matching its serializer key.
     */
    public static final Supplier<RecipeType<CryoDistillerRecipe>> CRYO_DISTILLER =
            RECIPE_TYPES.register("catalytic_reactor", () -> RecipeType.simple(Overdrive.id("catalytic_reactor")));

    public static final Supplier<RecipeType<CircuitPressRecipe>> CIRCUIT_PRESS =
            RECIPE_TYPES.register("circuit_press", () -> RecipeType.simple(Overdrive.id("circuit_press")));

    public static final Supplier<RecipeType<scanner_recipe>> SCANNER =
            RECIPE_TYPES.register("scanner", () -> RecipeType.simple(Overdrive.id("scanner")));

    /**
     * Call once with the mod event bus before registration events fire, or every supplier in this
     * class stays unbound.
     */
    public static void register(IEventBus modEventBus) {
        RECIPE_TYPES.register(modEventBus);
    }
}
