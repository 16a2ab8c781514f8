// Stand-in for the host's net.neoforged.neoforge.common.world.ModifiableBiomeInfo: only the generation settings the
// biome modifiers edit.
package net.neoforged.neoforge.common.world;


public class ModifiableBiomeInfo {

    public static class BiomeInfo {

        public static class Builder {
            private final BiomeGenerationSettingsBuilder generationSettings = new BiomeGenerationSettingsBuilder();

            public BiomeGenerationSettingsBuilder getGenerationSettings() { return generationSettings; }
        }
    }
}
