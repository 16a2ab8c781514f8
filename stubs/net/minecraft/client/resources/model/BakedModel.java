// Stand-in for the host's net.minecraft.client.resources.model.BakedModel: only what the mod calls, not the real thing.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.core.Direction;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * Every method has a default here, null or false, where the real interface leaves them abstract
 * for each model to implement.
 */
public interface BakedModel {
    default ItemOverrides getOverrides() { return null; }
    default ItemTransforms getTransforms() { return null; }
    default List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) { return null; }
    default TextureAtlasSprite getParticleIcon() { return null; }
    default boolean isCustomRenderer() { return false; }
    default boolean isGui3d() { return false; }
    default boolean useAmbientOcclusion() { return false; }
    default boolean usesBlockLight() { return false; }
}
