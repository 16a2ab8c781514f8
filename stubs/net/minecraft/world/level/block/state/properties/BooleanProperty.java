// Stand-in for the host's net.minecraft.world.level.block.state.properties.BooleanProperty: only what the mod calls, not the real thing.
package net.minecraft.world.level.block.state.properties;


public class BooleanProperty extends Property<Boolean> {
    public static BooleanProperty create(String a0) { return null; }
}
