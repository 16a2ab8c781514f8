/*
 * Feeds an ELENA antiproton cooling recipe's parts to the shared FluidRecipeCategory: no fluids,
 * the input and output antimatter, a list of info lines, and the ELENA controller as catalyst. Its
 * type key, title key and icon block go to the base constructor.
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

/** JEI category for ELENA antiproton cooling. */
public class ELENACoolingRecipeCategory extends FluidRecipeCategory<AntiprotonCoolingRecipe> {

    public static final RecipeType<AntiprotonCoolingRecipe> TYPE =
            RecipeType.create("overdrive", "elena_cooling", AntiprotonCoolingRecipe.class);

    public ELENACoolingRecipeCategory(IGuiHelper guiHelper) {
        super(guiHelper, TYPE, "jei.overdrive.elena.title", ODBlocks.ELENA_CONTROLLER.get());
    }

    @Override
    protected FluidIO getFluids(AntiprotonCoolingRecipe recipe) {
        // An empty fluid list and a null second component are returned, so the page shows no
        // fluids.
        return new FluidIO(List.of(), null);
    }

    @Override
    protected AntimatterIO getAntimatters(AntiprotonCoolingRecipe recipe) {
        return AntimatterIO.of(recipe.inputAntimatter(), recipe.outputAntimatter());
    }

    @Override
    protected List<InfoLine> getInfoLines(AntiprotonCoolingRecipe recipe) {
        List<InfoLine> lines = new ArrayList<>();
        lines.add(energy("jei.overdrive.fluid.energy", ODFormat.formatEnergy(recipe.energyCost())));
        // Ticks plus seconds to two decimals; 150 ticks gives "7.50".
        lines.add(value("jei.overdrive.fluid.time", recipe.processTime(),
                String.format(Locale.ROOT, "%.2f", recipe.processTime() / 20.0)));
        // Each antimatter line is added only when the helper returns a value.
        antimatter(recipe.inputAntimatter()).ifPresent(lines::add);
        antimatter(recipe.outputAntimatter()).ifPresent(lines::add);
        // Output antimatter per tick; 40 over 200 ticks gives 0.2, and Math.max makes a zero time
        // divide by 1.
        lines.add(production((double) recipe.outputAntimatter().amount() / Math.max(1, recipe.processTime())));
        // The cell output line, labelled with the cell's hover name, appears only when the output
        // cell stack is not empty.
        if (!recipe.outputCell().isEmpty()) {
            lines.add(value("jei.overdrive.fluid.cell_output", recipe.outputCell().getHoverName().getString()));
        }
        return lines;
    }

    @Override
    protected ItemLike[] getCatalysts() {
        return new ItemLike[]{ODBlocks.ELENA_CONTROLLER.get()};
    }
}
