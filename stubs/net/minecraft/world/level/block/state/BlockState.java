// Stand-in for the host's net.minecraft.world.level.block.state.BlockState: only what the mod calls, not the real thing.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.tags.TagKey;

public class BlockState {
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> a0, V a1) { return null; }
    public <T extends Comparable<T>> T getValue(Property<T> a0) { return null; }
    public Block getBlock() { return null; }
    public boolean hasProperty(Property<?> a0) { return false; }
    public boolean is(Block a0) { return false; }
    public boolean is(TagKey<Block> a0) { return false; }
    public boolean isAir() { return false; }
}
