/*
 * Shows antiproton cooling recipes in JEI by supplying FluidRecipeCategory, through overrides,
 * with the title key, the AD controller block, the recipe's antimatter in and out, and a list of
 * info lines. No fluids appear on this page. The only optional part is the output cell, which gets
 * a line only when the recipe names one.
 */
package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.recipe.AntiprotonCoolingRecipe;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.world.level.ItemLike;

/**
 * JEI page for the antiproton cooling recipe: {@code inputAntimatter → outputAntimatter} (plus an optional
 * output cell). Shows the energy cost, the process time, the input / output antimatter and the production rate.
 */
public class ADCoolingRecipeCategory extends FluidRecipeCategory<AntiprotonCoolingRecipe> {

    public static final RecipeType<AntiprotonCoolingRecipe> TYPE =
            RecipeType.create("overdrive", "ad_cooling", AntiprotonCoolingRecipe.class);

    public ADCoolingRecipeCategory(IGuiHelper guiHelper) {
        super(guiHelper, TYPE, "jei.overdrive.ad.title", ODBlocks.AD_CONTROLLER.get());
    }

    /**
     * The fluid side is an empty input list with a null output, because this recipe moves
     * antimatter only.
     */
    @Override protected FluidIO getFluids(AntiprotonCoolingRecipe r) { return new FluidIO(List.of(), null); }

    @Override
    protected AntimatterIO getAntimatters(AntiprotonCoolingRecipe r) {
        return AntimatterIO.of(r.inputAntimatter(), r.outputAntimatter());
    }

    @Override
    protected List<InfoLine> getInfoLines(AntiprotonCoolingRecipe r) {
        List<InfoLine> lines = new ArrayList<>();
        lines.add(energy("jei.overdrive.fluid.energy", ODFormat.formatEnergy(r.energyCost())));
        // processTime is in ticks, and dividing by 20 gives seconds: 100 ticks shows as 5.00.
        // Locale.ROOT keeps the dot as the decimal separator whatever the client locale is.
        lines.add(value("jei.overdrive.fluid.time", r.processTime(),
                String.format(Locale.ROOT, "%.2f", r.processTime() / 20.0)));
        antimatter(r.inputAntimatter()).ifPresent(lines::add);
        antimatter(r.outputAntimatter()).ifPresent(lines::add);
        // The rate is output amount per tick. Math.max(1, …) prevents division by zero, so 500
        // over 100 ticks gives 5.0 per tick, and 500 over 0 ticks gives 500.0.
        lines.add(production(r.outputAntimatter().amount() / (double) Math.max(1, r.processTime())));
        // An empty output cell stack means the recipe has no cell; otherwise the line shows the
        // cell item's hover name.
        if (!r.outputCell().isEmpty()) {
            lines.add(value("jei.overdrive.fluid.cell_output", r.outputCell().getHoverName().getString()));
        }
        return lines;
    }

    /**
     * The AD controller block is listed as the catalyst.
     */
    @Override protected ItemLike[] getCatalysts() { return new ItemLike[]{ ODBlocks.AD_CONTROLLER.get() }; }
}
