/*
 * Shows annihilation recipes in JEI through FluidRecipeCategory. Two antimatter inputs, antiproton
 * and positron, are consumed with no antimatter output, and an output fluid is shown only when the
 * recipe has one. The info lines give energy per tick, the temperature threshold, the time in
 * ticks and seconds, and each antimatter input.
 */
package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.recipe.AnnihilationRecipe;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * JEI page for the annihilation recipe: antiproton + positron antimatter → energy (and an optional output
 * fluid). Shows the energy per tick, the temperature threshold, the process time and both antimatter inputs.
 */
public class AnnihilationRecipeCategory extends FluidRecipeCategory<AnnihilationRecipe> {

    public static final RecipeType<AnnihilationRecipe> TYPE =
            RecipeType.create("overdrive", "annihilation_generator", AnnihilationRecipe.class);

    public AnnihilationRecipeCategory(IGuiHelper guiHelper) {
        super(guiHelper, TYPE, "jei.overdrive.annihilation.title", ODBlocks.ANNIHILATION_CONTROLLER.get());
    }

    @Override
    protected FluidIO getFluids(AnnihilationRecipe r) {
        // The input list is always empty, since this recipe takes no fluid in.
        List<FluidStack> inputs = new ArrayList<>();
        // An empty output fluid is passed as null rather than as an empty stack.
        return new FluidIO(inputs, r.outputFluid().isEmpty() ? null : r.outputFluid());
    }

    @Override
    protected AntimatterIO getAntimatters(AnnihilationRecipe r) {
        // The constructor is called directly rather than AntimatterIO.of, because there are two
        // inputs here and no output.
        return new AntimatterIO(List.of(r.inputAntiproton(), r.inputPositron()), null);
    }

    @Override
    protected List<InfoLine> getInfoLines(AnnihilationRecipe r) {
        List<InfoLine> lines = new ArrayList<>();
        // Energy is given per tick rather than as a total, formatted by
        // ODFormat.formatEnergyPerTick.
        lines.add(energy("jei.overdrive.annihilation.energy", ODFormat.formatEnergyPerTick(r.energyPerTick())));
        // The temperature threshold is shown as the raw value, with no formatting.
        lines.add(value("jei.overdrive.annihilation.temp", r.temperatureThreshold()));
        lines.add(value("jei.overdrive.fluid.time", r.processTime(),
                String.format(Locale.ROOT, "%.2f", r.processTime() / 20.0)));
        // A line is added only when antimatter(...) returns a value for the stack.
        antimatter(r.inputAntiproton()).ifPresent(lines::add);
        antimatter(r.inputPositron()).ifPresent(lines::add);
        return lines;
    }

    @Override
    protected ItemLike[] getCatalysts() {
        // The cell docking port is listed beside the controller, so the page can be reached from
        // either block.
        return new ItemLike[]{ ODBlocks.ANNIHILATION_CONTROLLER.get(), ODBlocks.CELL_DOCKING_PORT.get() };
    }
}
