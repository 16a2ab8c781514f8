/*
 * Shows cooling tower recipes in JEI through FluidRecipeCategory: one input fluid and one output
 * fluid, with no antimatter override here. The info lines give the process time and the output
 * rate per tick. The controller and the input port are both catalysts.
 */
package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.recipe.CoolingTowerRecipe;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.world.level.ItemLike;

/**
 * JEI page for the cooling tower recipe: input fluid in → output fluid out. Shows the process time and the
 * output rate per tick.
 */
public class CoolingTowerCategory extends FluidRecipeCategory<CoolingTowerRecipe> {

    public static final RecipeType<CoolingTowerRecipe> TYPE =
            RecipeType.create("overdrive", "cooling_tower", CoolingTowerRecipe.class);

    public CoolingTowerCategory(IGuiHelper guiHelper) {
        super(guiHelper, TYPE, "jei.overdrive.cooling_tower.title", ODBlocks.COOLING_TOWER_CONTROLLER.get());
    }

    @Override
    protected FluidIO getFluids(CoolingTowerRecipe r) {
        // FluidIO.of pairs the single input fluid with the single output fluid.
        return FluidIO.of(r.inputFluid(), r.outputFluid());
    }

    @Override
    protected List<InfoLine> getInfoLines(CoolingTowerRecipe r) {
        List<InfoLine> lines = new ArrayList<>();
        lines.add(value("jei.overdrive.fluid.time", r.processTime(),
                String.format(Locale.ROOT, "%.2f", r.processTime() / 20.0)));
        // The output amount is spread over the process time: 1000 over 200 ticks shows 5.0 per
        // tick, and a processTime of 0 is treated as 1.
        lines.add(value("jei.overdrive.fluid.rate",
                ODFormat.formatFluidPerTick(r.outputFluid().getAmount() / (double) Math.max(1, r.processTime()))));
        return lines;
    }

    @Override
    protected ItemLike[] getCatalysts() {
        // Both the controller and the input port are catalysts, so either block opens this page.
        return new ItemLike[]{ ODBlocks.COOLING_TOWER_CONTROLLER.get(), ODBlocks.COOLING_TOWER_INPUT_PORT.get() };
    }
}
