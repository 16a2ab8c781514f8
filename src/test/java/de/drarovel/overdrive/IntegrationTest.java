/*
 * Checks the JEI plug-in and the TOP probe output after a full boot, reading them as a player sees
 * them. The JEI test walks every category known to StandInJeiRuntime, checking translated titles,
 * recipes, catalysts and filled slots on each first page. It then draws the two structure pages
 * and inspects the blocks the block renderer recorded. The probe test puts a creative antimatter
 * tank next to a pipe, uses a wrench on the pipe's arm toward the tank, and compares the probe
 * lines of both blocks.
 */
package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import de.drarovel.overdrive.block.antimatter.AntimatterTankEntity;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.integration.jei.AntimatterIngredientType;
import de.drarovel.overdrive.integration.jei.CryoDistillerCategory;
import de.drarovel.overdrive.integration.jei.scanner_recipe_category;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mcjty.theoneprobe.api.StandInProbe;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.runtime.StandInJeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The JEI plug-in's pages and the TOP probe lines, read as a player sees them. */
class IntegrationTest {
    @TempDir Path world;

    @Test
    void jeiListsEveryCategoryWithRecipesAndCatalystsAndDrawsItsPages() {
        Booted booted = StandInLauncher.boot(world);
        StandInJeiRuntime jei = StandInJeiRuntime.get();

        Map<String, String> titles = jei.categories().stream()
                .collect(Collectors.toMap(c -> c.getRecipeType().getUid().toString(), c -> c.getTitle().getString()));
        // The count of ten is taken after duplicates would already have failed, so it counts
        // distinct categories.
        assertEquals(10, titles.size(), titles.toString());
        assertTrue(jei.ingredientTypes().stream().anyMatch(i -> i.type() == AntimatterIngredientType.INSTANCE));
        for (IRecipeCategory<?> category : jei.categories()) {
            RecipeType<?> type = category.getRecipeType();
            String title = category.getTitle().getString();
            // A title still starting with "jei." is an untranslated key.
            assertFalse(title.startsWith("jei."), "translated title " + title);
            assertFalse(jei.recipes(type).isEmpty(), "recipes of " + title);
            assertFalse(jei.catalysts(type).isEmpty(), "catalysts of " + title);
            StandInJeiRuntime.Page page = jei.drawPage(type, 0);
            assertFalse(page.visibleSlots().isEmpty(), "slots on " + title);
            // Checks every slot in page.slots, not only the visible ones, for at least one
            // ingredient.
            assertTrue(page.slots.stream().allMatch(s -> !s.ingredients.isEmpty()), "filled slots on " + title);
        }

        // The two structure views draw their blocks.
        List<?> rendered = Minecraft.getInstance().getBlockRenderer().rendered;
        // The renderer's list keeps growing across draws, so it is cleared before each page to
        // hold only that page's blocks.
        rendered.clear();
        jei.drawPage(CryoDistillerCategory.TYPE, 0);
        assertFalse(rendered.isEmpty(), "cryo distiller structure drawn");
        rendered.clear();
        StandInJeiRuntime.Page scanner = jei.drawPage(scanner_recipe_category.TYPE, 0);
        assertTrue(rendered.contains(ODBlocks.TUNGSTEN_BLOCK.get().defaultBlockState()), "scanner pattern drawn");
        assertTrue(jei.catalysts(scanner_recipe_category.TYPE).stream().anyMatch(s -> s.is(ODItems.SCANNER.get())));
        // The scanner page must show the same output the scanner test gets in the world: one stack
        // of four tungsten casings.
        assertTrue(scanner.slots.stream().anyMatch(s -> s.ingredients.stream()
                .anyMatch(i -> i.value() instanceof ItemStack st && st.is(ODItems.TUNGSTEN_CASING.get()) && st.getCount() == 4)));
    }

    @Test
    void probeShowsTheAntimatterInAPipe() {
        Booted booted = StandInLauncher.boot(world);
        BlockPos tank = new BlockPos(0, 64, 0), pipe = tank.east();
        // Using the first creative tank item at this position puts the source tank there.
        Play.useItem(booted, new ItemStack(ODItems.getCreativeAntimatterTanks().get(0)), tank, Vec3.atCenterOf(tank));
        Play.place(booted, ODItems.ANTIMATTER_PIPE_BASIC.get(), pipe);
        assertEquals(List.of(), StandInProbe.INSTANCE.probe(booted.level, pipe, booted.serverPlayer), "an empty pipe shows no bar");

        // A hit point 0.1 into the pipe from its west face, on the arm that points at the tank.
        Vec3 westArm = Vec3.atLowerCornerOf(pipe).add(0.1, 0.5, 0.5);
        Play.useItem(booted, new ItemStack(ODItems.WRENCH.get()), pipe, westArm);
        Play.useItem(booted, new ItemStack(ODItems.WRENCH.get()), pipe, westArm);
        // After both wrench uses and 20 ticks, the pipe is expected to hold antimatter from the
        // tank.
        booted.tick(20);

        List<StandInProbe.Line> lines = StandInProbe.INSTANCE.probe(booted.level, pipe, booted.serverPlayer);
        assertEquals(1, lines.size(), lines.toString());
        StandInProbe.Progress bar = lines.get(0).progress();
        // The bar's amount must be above zero and no more than its maximum, in mB.
        assertTrue(bar.current() > 0 && bar.current() <= bar.max(), lines.get(0).plain());
        assertEquals(" mB", bar.suffix().getString());
        AntimatterTankEntity source = (AntimatterTankEntity) booted.level.getBlockEntity(tank);
        // A creative tank reads full, its capacity over its capacity: a capacity of N shows as
        // "N/N mB".
        assertEquals(source.getCapacity(0) + "/" + source.getCapacity(0) + " mB",
                StandInProbe.INSTANCE.probe(booted.level, tank, booted.serverPlayer).get(0).plain());
    }
}
