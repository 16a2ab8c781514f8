// Stand-in for the host's net.minecraft.world.level.block.state.properties.EnumProperty: only what the mod calls, not the real thing.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String a0, Class<T> a1) { return null; }
}
