/*
 * Plain block whose only change to the given properties is the stone sound type, set before they
 * reach Block.
 */
package de.drarovel.overdrive.block.frames;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class frame_blocks extends Block {
    public frame_blocks(BlockBehaviour.Properties properties) {
        super(properties.sound(SoundType.STONE));
    }
}
