package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.antimatter.AntimatterStack;

import java.util.Optional;

import mezz.jei.api.ingredients.IIngredientType;

/**
 * The JEI ingredient type for an {@link AntimatterStack} — an antimatter species plus its amount. Antimatter
 * is not an item or a fluid, so it gets its own ingredient type (and helper / renderer) to show up in
 * the recipe pages.
 */
public class AntimatterIngredientType implements IIngredientType<AntimatterStack> {

    /**
     * Single shared instance, also returned by the ingredient helper.
     */
    public static final AntimatterIngredientType INSTANCE = new AntimatterIngredientType();

    @Override
    public Class<? extends AntimatterStack> getIngredientClass() {
        return AntimatterStack.class;
    }

    @Override
    public String getUid() {
        // Must stay stable and distinct from every other JEI ingredient type uid.
        return "overdrive_antimatter";
    }

    @Override
    public Optional<AntimatterStack> castIngredient(Object ingredient) {
        // Objects of any other class yield empty instead of a cast failure.
        return ingredient instanceof AntimatterStack stack ? Optional.of(stack) : Optional.empty();
    }
}
