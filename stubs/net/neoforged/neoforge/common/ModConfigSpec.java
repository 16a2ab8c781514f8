// Stand-in for the host's net.neoforged.neoforge.common.ModConfigSpec: only what the mod calls, not the real thing.
package net.neoforged.neoforge.common;

import net.neoforged.fml.config.IConfigSpec;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec implements IConfigSpec {

    public static class BooleanValue extends ModConfigSpec.ConfigValue<Boolean> {
    }

    public static class Builder {
        public Builder() {}
        public <T> ModConfigSpec.ConfigValue<List<? extends T>> defineListAllowEmpty(String a0, List<? extends T> a1, Predicate<Object> a2) { return null; }
        public <V extends Enum<V>> ModConfigSpec.EnumValue<V> defineEnum(String a0, V a1) { return null; }
        public ModConfigSpec build() { return null; }
        public ModConfigSpec.BooleanValue define(String a0, boolean a1) { return null; }
        public ModConfigSpec.Builder comment(String... a0) { return null; }
        public ModConfigSpec.Builder pop() { return null; }
        public ModConfigSpec.Builder push(String a0) { return null; }
        public ModConfigSpec.DoubleValue defineInRange(String a0, double a1, double a2, double a3) { return null; }
        public ModConfigSpec.IntValue defineInRange(String a0, int a1, int a2, int a3) { return null; }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        public T get() { return null; }
    }

    public static class DoubleValue extends ModConfigSpec.ConfigValue<Double> {
    }

    public static class EnumValue<T extends Enum<T>> extends ModConfigSpec.ConfigValue<T> {
    }

    public static class IntValue extends ModConfigSpec.ConfigValue<Integer> {
    }
}
