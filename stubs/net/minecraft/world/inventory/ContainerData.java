// Stand-in for the host's net.minecraft.world.inventory.ContainerData: only what the mod calls, not the real thing.
package net.minecraft.world.inventory;


public interface ContainerData {
    default int get(int a0) { return 0; }
    default int getCount() { return 0; }
    default void set(int a0, int a1) {}
}
