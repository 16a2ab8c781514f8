// Stand-in for the host's net.minecraft.world.inventory.ContainerData: a fixed number of ints a menu syncs.
package net.minecraft.world.inventory;


public interface ContainerData {
    int get(int index);
    void set(int index, int value);
    int getCount();
}
