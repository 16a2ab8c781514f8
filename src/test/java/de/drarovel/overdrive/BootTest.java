/*
 * Boots the whole mod with StandInLauncher into a temporary world folder, then checks in one test
 * what the boot produced. It looks at the registries, the client-side handlers and the data load.
 * The checks read global registries and lists, plus the errors and recipes recorded on the Booted
 * result.
 */
package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.block.vacuum.VacuumPumpBlock;
import de.drarovel.overdrive.fluid.ODFluids;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.item.AntimatterCellItem;
import de.drarovel.overdrive.item.CreativeAntimatterTankItem;

import java.nio.file.Path;

import mcjty.theoneprobe.api.StandInProbe;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's start: the stand-in loader boots Overdrive and everything it registers is there. */
class BootTest {
    @TempDir Path world;

    @Test
    void bootLoadsEveryRegistryAndClientHandler() {
        // The checks below read what this boot registered, so it has to come first.
        Booted booted = StandInLauncher.boot(world);

        assertInstanceOf(VacuumPumpBlock.class, ODBlocks.VACUUM_PUMP.get());
        // The holder and a registry lookup by the mod's id must return the same block, so the
        // block was registered under "vacuum_pump" and not only constructed.
        assertEquals(ODBlocks.VACUUM_PUMP.get(), BuiltInRegistries.BLOCK.get(Overdrive.id("vacuum_pump")));
        assertEquals(4, ODAntimatters.getTypes().size());
        // Each of the four antimatter types must map to a cell item.
        for (var type : ODAntimatters.getTypes()) {
            assertInstanceOf(AntimatterCellItem.class, ODItems.getCellFor(type));
        }
        // The test expects four creative tanks, the same number as the antimatter types checked
        // above.
        assertEquals(4, ODItems.getCreativeAntimatterTanks().size());
        assertTrue(ODItems.getCreativeAntimatterTanks().stream().allMatch(i -> i instanceof CreativeAntimatterTankItem));

        // These client counts are totals across the whole mod, so adding or removing a screen,
        // renderer or key mapping changes them.
        assertEquals(15, MenuScreens.registered().size());
        assertEquals(11, EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.size());
        assertEquals(1, RegisterKeyMappingsEvent.REGISTERED.size());
        assertNotEquals(0, IClientFluidTypeExtensions.of(ODFluids.CRYOFLUID_SOURCE.get()).getTintColor());
        assertFalse(StandInProbe.INSTANCE.providers().isEmpty(), "TOP's IMC was applied");
        // The error list is also the failure message, so a failed boot prints what went wrong.
        assertTrue(booted.data.errors.isEmpty(), booted.data.errors.toString());
        assertEquals(10, booted.data.recipes.size());
    }
}
