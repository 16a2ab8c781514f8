// Stand-in for the host's net.minecraft.client.resources.model.ModelResourceLocation: a model id plus variant (value equality).
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public record ModelResourceLocation(ResourceLocation id, String variant) {
    @Override public String toString() { return id + "#" + variant; }
}
