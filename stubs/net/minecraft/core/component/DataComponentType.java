// Stand-in for the host's net.minecraft.core.component.DataComponentType: only what the mod calls, not the real thing.
package net.minecraft.core.component;


public class DataComponentType<T> {
}
