// Stand-in for the host's net.minecraft.world.level.block.state.properties.Property: a named block-state property with a fixed value list.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }
    public abstract List<T> getPossibleValues();
    /** The value's name as written in block-state files. */
    public abstract String getName(T value);
    public abstract Optional<T> getValue(String name);

    @Override public boolean equals(Object o) {
        return this == o || o instanceof Property<?> p && getClass() == p.getClass() && name.equals(p.name)
                && clazz == p.clazz && getPossibleValues().equals(p.getPossibleValues());
    }
    @Override public int hashCode() { return 31 * name.hashCode() + clazz.hashCode(); }
    @Override public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + getPossibleValues() + "}"; }
}
