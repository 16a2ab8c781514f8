package de.drarovel.overdrive.block.accelerator;

import de.drarovel.overdrive.block.CasingBlock;
import de.drarovel.overdrive.index.ODBlocks;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Gehäuseblock für die Teilchenbeschleuniger-Struktur mit spezieller Matching-Logik. */
public class AcceleratorCasing extends CasingBlock {

    /**
     * Erzeugt einen neuen [AcceleratorCasing]-Block.
     *
     * @param properties Block-Eigenschaften.
     */
    public AcceleratorCasing(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Akzeptiert als gültige Casing-Blöcke nur Beschleuniger-Gehäuseblöcke. */
    @Override
    protected boolean isMatchingCasing(BlockState state) {
        // Only the accelerator casing block counts as matching here. Other casing blocks never
        // match this one.
        return state.is(ODBlocks.ACCELERATOR_CASING.get());
    }
}
