/*
 * A plain block that glows at light level 8 and uses stone sounds, set on top of the properties
 * passed in.
 */
package de.drarovel.overdrive.block.annihilation;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CoriumBlock extends Block {
    public CoriumBlock(BlockBehaviour.Properties properties) {
        super(properties.sound(SoundType.STONE)
                        .lightLevel(s -> 8)
        );
    }
}
