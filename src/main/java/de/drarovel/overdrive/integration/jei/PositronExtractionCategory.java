package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.recipe.PositronExtractionRecipe;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.world.level.ItemLike;

/**
 * JEI page for positron extraction: the electron gun wears the tungsten mesh and yields positrons
 * (plus an optional cell). Shows the energy cost, the process time, the mesh wear and the output.
 */
public class PositronExtractionCategory extends FluidRecipeCategory<PositronExtractionRecipe> {

    public static final RecipeType<PositronExtractionRecipe> TYPE =
            RecipeType.create("overdrive", "positron_extraction", PositronExtractionRecipe.class);

    public PositronExtractionCategory(IGuiHelper guiHelper) {
        super(guiHelper, TYPE, "jei.overdrive.positron_extraction.title", ODBlocks.ELECTRON_GUN.get());
    }

    /**
     * No fluid goes in or out.
     */
    @Override protected FluidIO getFluids(PositronExtractionRecipe r) { return new FluidIO(List.of(), null); }

    @Override
    protected AntimatterIO getAntimatters(PositronExtractionRecipe r) {
        return AntimatterIO.of(null, r.outputAntimatter());
    }

    @Override
    protected List<InfoLine> getInfoLines(PositronExtractionRecipe r) {
        List<InfoLine> lines = new ArrayList<>();
        lines.add(energy("jei.overdrive.fluid.energy", ODFormat.formatEnergy(r.energyCost())));
        lines.add(value("jei.overdrive.fluid.time", r.processTime(),
                String.format(Locale.ROOT, "%.2f", r.processTime() / 20.0)));
        lines.add(value("jei.overdrive.positron_extraction.mesh", r.meshDurabilityCost()));
        antimatter(r.outputAntimatter()).ifPresent(lines::add);
        // The cell line is only added when the recipe names an output item.
        if (!r.outputCell().isEmpty()) {
            lines.add(value("jei.overdrive.fluid.cell_output", r.outputCell().getHoverName().getString()));
        }
        return lines;
    }

    @Override
    protected ItemLike[] getCatalysts() {
        return new ItemLike[]{ ODBlocks.ELECTRON_GUN.get(), ODBlocks.TUNGSTEN_TARGET.get(), ODBlocks.POSITRON_VACUUM_OUTPUT_PORT.get() };
    }
}
