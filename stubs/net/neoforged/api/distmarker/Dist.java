// Stand-in for the host's net.neoforged.api.distmarker.Dist: only what the mod calls, not the real thing.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

}
