package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.recipe.ReactorCoolingRecipe;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.world.level.ItemLike;

/**
 * JEI page for a reactor coolant: input fluid in → output fluid out. Shows how much coolant the
 * heat uses, the heat each millibucket takes, the boiling point, the output per millibucket and
 * the per-tick cap.
 */
public class ReactorCoolingRecipeCategory extends FluidRecipeCategory<ReactorCoolingRecipe> {

    public static final RecipeType<ReactorCoolingRecipe> TYPE =
            RecipeType.create("overdrive", "reactor_cooling", ReactorCoolingRecipe.class);

    public ReactorCoolingRecipeCategory(IGuiHelper guiHelper) {
        super(guiHelper, TYPE, "jei.overdrive.reactor_cooling.title", ODBlocks.ANNIHILATION_CONTROLLER.get());
    }

    @Override
    protected FluidIO getFluids(ReactorCoolingRecipe r) {
        return FluidIO.of(r.input(), r.output());
    }

    @Override
    protected List<InfoLine> getInfoLines(ReactorCoolingRecipe r) {
        List<InfoLine> lines = new ArrayList<>();
        lines.add(value("jei.overdrive.reactor_cooling.mb_per_100k", ODFormat.formatFluid(r.mbPer100K())));
        lines.add(value("jei.overdrive.reactor_cooling.cooling_per_mb", String.format(Locale.ROOT, "%.2f", r.coolingPerMb())));
        lines.add(value("jei.overdrive.reactor_cooling.boiling_temp", r.boilingTemp()));
        lines.add(value("jei.overdrive.reactor_cooling.steam_per_mb", ODFormat.formatFluid(r.steamPerMb())));
        // The default cap is Integer.MAX_VALUE, which means no cap, so no line is shown for it.
        if (r.maxMbPerTick() != Integer.MAX_VALUE) {
            lines.add(value("jei.overdrive.reactor_cooling.max_mb_per_tick", ODFormat.formatFluidPerTick(r.maxMbPerTick())));
        }
        return lines;
    }

    @Override
    protected ItemLike[] getCatalysts() {
        return new ItemLike[]{ ODBlocks.ANNIHILATION_CONTROLLER.get(), ODBlocks.COOLANT_INPUT_PORT.get(), ODBlocks.STEAM_OUTPUT_PORT.get() };
    }
}
