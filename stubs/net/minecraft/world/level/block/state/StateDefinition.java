// Stand-in for the host's net.minecraft.world.level.block.state.StateDefinition: only what the mod calls, not the real thing.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {

    public static class Builder<O, S> {
        public StateDefinition.Builder<O, S> add(Property<?>... a0) { return null; }
    }
}
