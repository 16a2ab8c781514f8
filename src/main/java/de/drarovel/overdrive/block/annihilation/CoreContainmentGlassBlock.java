package de.drarovel.overdrive.block.annihilation;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Glass shell around the reactor core. It has no block entity; it is drawn on the translucent
 * layer (see Overdrive's client setup), and the controller checks it by class.
 */
public class CoreContainmentGlassBlock extends Block {
    public CoreContainmentGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
