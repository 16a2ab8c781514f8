// Stand-in for the host's net.neoforged.fml.ModList: only what the mod calls, not the real thing.
package net.neoforged.fml;


public class ModList {
    public boolean isLoaded(String a0) { return false; }
    public static ModList get() { return null; }
}
