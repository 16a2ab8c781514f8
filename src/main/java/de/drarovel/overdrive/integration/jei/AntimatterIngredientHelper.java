/*
 * Tells JEI how to name, identify, locate and copy AntimatterStack ingredients. Every method
 * treats a null stack, or a stack whose type is null, as the empty case and returns a fixed
 * fallback for it.
 */
package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.antimatter.AntimatterStack;

import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.subtypes.UidContext;

import net.minecraft.resources.ResourceLocation;

/** Gives antimatter ingredients a uid / identity so JEI can de-duplicate and look them up. */
public class AntimatterIngredientHelper implements IIngredientHelper<AntimatterStack> {

    @Override
    public AntimatterIngredientType getIngredientType() {
        return AntimatterIngredientType.INSTANCE;
    }

    @Override
    public String getDisplayName(AntimatterStack ingredient) {
        return ingredient == null || ingredient.type() == null
                ? "" : ingredient.type().displayName().getString();
    }

    @Override
    public String getUniqueId(AntimatterStack ingredient, UidContext context) {
        // The uid comes from the type id alone, so stacks of one type with different amounts share
        // a uid. Every empty stack shares "empty".
        return ingredient == null || ingredient.type() == null
                ? "empty" : ingredient.type().id().toString();
    }

    @Override
    public ResourceLocation getResourceLocation(AntimatterStack ingredient) {
        // The location always uses the overdrive namespace with only the path of the type id: a
        // type whose id path is "foo" maps to overdrive:antimatter/foo, whatever namespace the id
        // itself has.
        return ingredient == null || ingredient.type() == null
                ? ResourceLocation.fromNamespaceAndPath("overdrive", "antimatter/empty")
                : ResourceLocation.fromNamespaceAndPath(
                        "overdrive", "antimatter/" + ingredient.type().id().getPath());
    }

    @Override
    public AntimatterStack copyIngredient(AntimatterStack ingredient) {
        // Returns the same instance it was given rather than building a new stack.
        return ingredient;
    }

    @Override
    public String getErrorInfo(AntimatterStack ingredient) {
        // Non-empty stacks report an empty string; only the empty case gets an error text.
        return ingredient == null || ingredient.type() == null ? "Invalid antimatter" : "";
    }
}
