// Stand-in for the host's net.minecraft.world.level.block.state.properties.DirectionProperty: only what the mod calls, not the real thing.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
}
