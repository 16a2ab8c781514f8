// Stand-in for the host's net.neoforged.neoforge.common.world.ModifiableBiomeInfo: only what the mod calls, not the real thing.
package net.neoforged.neoforge.common.world;


public class ModifiableBiomeInfo {

    public static class BiomeInfo {

        public static class Builder {
            public BiomeGenerationSettingsBuilder getGenerationSettings() { return null; }
        }
    }
}
