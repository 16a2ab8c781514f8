/*
 * Shows collision recipes in JEI through FluidRecipeCategory: one input fluid, no output fluid,
 * and output antimatter only. The info lines give energy, time, two fixed hint texts and the
 * per-tick production. Either the accelerator controller or the iridium target serves as a
 * catalyst for this page.
 */
package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.recipe.CollisionRecipe;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/**
 * JEI page for the particle accelerator collision recipe: input fluid → output antimatter. Shows the energy
 * cost, the process time, the output antimatter and the production rate.
 */
public class AcceleratorRecipeCategory extends FluidRecipeCategory<CollisionRecipe> {

    public static final RecipeType<CollisionRecipe> TYPE =
            RecipeType.create("overdrive", "accelerator_collision", CollisionRecipe.class);

    public AcceleratorRecipeCategory(IGuiHelper guiHelper) {
        super(guiHelper, TYPE, "jei.overdrive.accelerator_collision.title", ODBlocks.PARTICLE_ACCELERATOR_CONTROLLER.get());
    }

    @Override
    protected FluidIO getFluids(CollisionRecipe r) {
        // A single input fluid is listed. The null output means no fluid leaves the collision.
        return new FluidIO(List.of(r.inputFluid()), null);
    }

    @Override
    protected AntimatterIO getAntimatters(CollisionRecipe r) {
        // The antimatter side has no input (null) and only the produced antimatter as output.
        return AntimatterIO.of(null, r.outputAntimatter());
    }

    @Override
    protected List<InfoLine> getInfoLines(CollisionRecipe r) {
        List<InfoLine> lines = new ArrayList<>();
        lines.add(energy("jei.overdrive.fluid.energy", ODFormat.formatEnergy(r.energyCost())));
        lines.add(value("jei.overdrive.fluid.time", r.processTime(),
                String.format(Locale.ROOT, "%.2f", r.processTime() / 20.0)));
        // A fixed translated label drawn in opaque dark grey (ARGB 0xFF3C3C42); the same colour is
        // used for the rate hint below.
        lines.add(line(Component.translatable("jei.overdrive.accelerator_collision.input"), 0xFF3C3C42));
        antimatter(r.outputAntimatter()).ifPresent(lines::add);
        // Per-tick production uses the same guard as the time line: 200 over 40 ticks gives 5.0,
        // and a processTime of 0 is treated as 1.
        lines.add(production(r.outputAntimatter().amount() / (double) Math.max(1, r.processTime())));
        lines.add(line(Component.translatable("jei.overdrive.accelerator_collision.rate_hint"), 0xFF3C3C42));
        return lines;
    }

    /**
     * Two catalysts are returned, so the recipe page can be reached from either the controller or
     * the iridium target.
     */
    @Override
    protected ItemLike[] getCatalysts() {
        return new ItemLike[]{ ODBlocks.PARTICLE_ACCELERATOR_CONTROLLER.get(), ODBlocks.IRIDIUM_TARGET.get() };
    }
}
