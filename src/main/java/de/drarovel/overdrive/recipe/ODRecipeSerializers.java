/*
 * Registers the recipe serializers listed here in one deferred register under the overdrive
 * namespace. Each constant is a supplier that yields its serializer only after register has
 * attached the deferred register to the mod event bus and registration has run. The recipe classes
 * call get on these suppliers from getSerializer.
 */
package de.drarovel.overdrive.recipe;

import de.drarovel.overdrive.block.scanner.recipe.scanner_recipe;
import de.drarovel.overdrive.block.scanner.recipe.scanner_recipe_serializer;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ODRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "overdrive");

    /**
     * The key here is collision, while the matching recipe type in ODRecipeTypes uses
     * accelerator_collision.
     */
    public static final Supplier<RecipeSerializer<CollisionRecipe>> COLLISION_SERIALIZER =
            RECIPE_SERIALIZERS.register("collision", CollisionRecipeSerializer::new);

    /**
     * The AD and ELENA keys use one serializer class, and each instance is built with a different
     * type supplier from ODRecipeTypes.
     */
    public static final Supplier<RecipeSerializer<AntiprotonCoolingRecipe>> AD_SERIALIZER =
            RECIPE_SERIALIZERS.register("ad_recipe",
                    () -> new AntiprotonCoolingRecipeSerializer(ODRecipeTypes.AD_RECIPE));

    public static final Supplier<RecipeSerializer<AntiprotonCoolingRecipe>> ELENA_SERIALIZER =
            RECIPE_SERIALIZERS.register("elena_recipe",
                    () -> new AntiprotonCoolingRecipeSerializer(ODRecipeTypes.ELENA_RECIPE));

    public static final Supplier<RecipeSerializer<PositronExtractionRecipe>> POSITRON_EXTRACTION_SERIALIZER =
            RECIPE_SERIALIZERS.register("positron_extraction", PositronExtractionRecipeSerializer::new);

    public static final Supplier<RecipeSerializer<AnnihilationRecipe>> ANNIHILATION_SERIALIZER =
            RECIPE_SERIALIZERS.register("annihilation_generator", AnnihilationRecipeSerializer::new);

    public static final Supplier<RecipeSerializer<CoolingTowerRecipe>> COOLING_TOWER_SERIALIZER =
            RECIPE_SERIALIZERS.register("cooling_tower", CoolingTowerRecipeSerializer::new);

    public static final Supplier<RecipeSerializer<ReactorCoolingRecipe>> REACTOR_COOLING_SERIALIZER =
            RECIPE_SERIALIZERS.register("reactor_cooling", ReactorCoolingRecipeSerializer::new);

    /**
     * The cryo distiller serializer is registered under the path catalytic_reactor, the same path
     * its recipe type uses, so recipe data refers to it by that key.
     */
    public static final Supplier<RecipeSerializer<CryoDistillerRecipe>> CRYO_DISTILLER_SERIALIZER =
            RECIPE_SERIALIZERS.register("catalytic_reactor", CryoDistillerRecipeSerializer::new);

    public static final Supplier<RecipeSerializer<CircuitPressRecipe>> CIRCUIT_PRESS_SERIALIZER =
            RECIPE_SERIALIZERS.register("circuit_press", CircuitPressRecipeSerializer::new);

    public static final Supplier<RecipeSerializer<scanner_recipe>> SCANNER_SERIALIZER =
            RECIPE_SERIALIZERS.register("scanner", scanner_recipe_serializer::new);

    /**
     * Must be called with the mod event bus before registration events fire; otherwise none of the
     * suppliers above resolve.
     */
    public static void register(IEventBus modEventBus) {
        RECIPE_SERIALIZERS.register(modEventBus);
    }
}
