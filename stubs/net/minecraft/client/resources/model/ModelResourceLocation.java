// Stand-in for the host's net.minecraft.client.resources.model.ModelResourceLocation: only what the mod calls, not the real thing.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public class ModelResourceLocation {
    public ModelResourceLocation(ResourceLocation a0, String a1) {}
    protected ModelResourceLocation() {}
}
