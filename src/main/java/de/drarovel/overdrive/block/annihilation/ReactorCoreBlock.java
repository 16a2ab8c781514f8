/*
 * Declares a plain block with no behaviour beyond the properties passed to its constructor.
 */
package de.drarovel.overdrive.block.annihilation;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ReactorCoreBlock extends Block {
    public ReactorCoreBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
