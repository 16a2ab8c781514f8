// Stand-in for the host's net.neoforged.neoforge.items.IItemHandler: only what the mod calls, not the real thing.
package net.neoforged.neoforge.items;


public interface IItemHandler {
}
