// Stand-in for the host's net.minecraft.client.model.geom.EntityModelSet: only what the mod calls, not the real thing.
package net.minecraft.client.model.geom;


public class EntityModelSet {
}
