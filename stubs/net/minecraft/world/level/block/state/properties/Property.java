// Stand-in for the host's net.minecraft.world.level.block.state.properties.Property: only what the mod calls, not the real thing.
package net.minecraft.world.level.block.state.properties;


public abstract class Property<T extends Comparable<T>> {
}
