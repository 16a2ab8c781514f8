// Stand-in for the host's net.minecraft.world.level.block.state.StateDefinition: the properties of an owner and its interned states.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    /** Stand-in: builds one state of the owner from its property values (in property order). */
    public interface Factory<O, S> {
        S create(O owner, StateDefinition<O, S> definition, Comparable<?>[] values);
    }

    private final O owner;
    private final List<Property<?>> properties;
    private final Factory<O, S> factory;
    private final Map<List<Comparable<?>>, S> states = new ConcurrentHashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        this.factory = factory;
    }

    public Collection<Property<?>> getProperties() { return properties; }

    public int indexOf(Property<?> property) {
        for (int i = 0; i < properties.size(); i++) if (properties.get(i) == property) return i;
        return properties.indexOf(property);
    }

    /** The single (interned) state with these values. */
    public S getState(Comparable<?>[] values) {
        return states.computeIfAbsent(List.of(values), k -> factory.create(owner, this, values.clone()));
    }

    /** The state with every property at its first value. */
    public S any() {
        Comparable<?>[] v = new Comparable<?>[properties.size()];
        for (int i = 0; i < v.length; i++) v[i] = properties.get(i).getPossibleValues().get(0);
        return getState(v);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Only duplicate names are rejected; Minecraft also rejects a property with fewer than two
         * values or a badly formed name.
         */
        public StateDefinition.Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                if (properties.containsKey(p.getName())) throw new IllegalArgumentException(owner + " has property " + p.getName() + " twice");
                properties.put(p.getName(), p);
            }
            return this;
        }

        /**
         * No state is made here; getState builds each on demand, whereas Minecraft creates every
         * combination of values at once.
         */
        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, new ArrayList<>(properties.values()), factory);
        }
    }
}
