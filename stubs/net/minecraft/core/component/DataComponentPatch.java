// Stand-in for the host's net.minecraft.core.component.DataComponentPatch: component changes (only EMPTY is used).
package net.minecraft.core.component;

public class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch();

    protected DataComponentPatch() {}

    public boolean isEmpty() { return this == EMPTY; }
}
