// Stand-in for the host's net.minecraft.core.component.DataComponentPatch: only what the mod calls, not the real thing.
package net.minecraft.core.component;


public class DataComponentPatch {
    public static final DataComponentPatch EMPTY = null;
}
