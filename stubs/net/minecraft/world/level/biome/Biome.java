// Stand-in for the host's net.minecraft.world.level.biome.Biome: only a named biome whose feature lists the
// biome modifiers fill (see ModifiableBiomeInfo).
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceLocation;

public class Biome {
    private final ResourceLocation id;

    public Biome(ResourceLocation id) { this.id = id; }

    public ResourceLocation id() { return id; }

    @Override public String toString() { return "Biome[" + id + "]"; }
}
