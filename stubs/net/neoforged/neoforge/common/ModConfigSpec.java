// Stand-in for the host's net.neoforged.neoforge.common.ModConfigSpec: only what the mod calls, not the real thing.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

/**
 * A config spec. The stand-in reads no file: every value answers its default until set() (as a
 * player editing the config would) changes it.
 */
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(values);
    }

    /** Stand-in only: every value this spec defines, in definition order. */
    /** Stand-in only: puts every value back to its default. */
    public void resetToDefaults() {
        for (ConfigValue<?> v : values) v.reset();
    }

    public static class BooleanValue extends ModConfigSpec.ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean def) { super(path, def); }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder() {}

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.add(name);
            return p;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        /**
         * The element validator is ignored in this stub, while the real spec checks each list
         * element against it.
         */
        public <T> ModConfigSpec.ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(path(path), defaultValue));
        }

        public <V extends Enum<V>> ModConfigSpec.EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(path(path), defaultValue));
        }

        public ModConfigSpec build() { return new ModConfigSpec(new ArrayList<>(values)); }

        public ModConfigSpec.BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        /**
         * The text is dropped in this stub; the real builder attaches it to the next value and
         * writes it into the config file.
         */
        public ModConfigSpec.Builder comment(String... comment) { return this; }

        public ModConfigSpec.Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop more elements than are on the stack");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /**
         * The name is kept as one path element even if it contains dots; the real builder splits
         * it at each dot.
         */
        public ModConfigSpec.Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        /**
         * min and max are ignored in this stub, so no range is kept, while the real spec checks
         * the value against that range.
         */
        public ModConfigSpec.DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue));
        }

        /**
         * As above, the int range is dropped.
         */
        public ModConfigSpec.IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public T get() { return value; }
        public T getDefault() { return defaultValue; }
        public List<String> getPath() { return path; }

        /** Changes the value (the host would also write the file). */
        public void set(T value) { this.value = value; }

        void reset() { this.value = defaultValue; }

        @Override public String toString() { return String.join(".", path) + "=" + value; }
    }

    public static class DoubleValue extends ModConfigSpec.ConfigValue<Double> {
        DoubleValue(List<String> path, Double def) { super(path, def); }
    }

    public static class EnumValue<T extends Enum<T>> extends ModConfigSpec.ConfigValue<T> {
        EnumValue(List<String> path, T def) { super(path, def); }
    }

    public static class IntValue extends ModConfigSpec.ConfigValue<Integer> {
        IntValue(List<String> path, Integer def) { super(path, def); }
    }
}
