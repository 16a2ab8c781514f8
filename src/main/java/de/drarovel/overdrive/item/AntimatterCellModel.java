/*
 * Serves as the antimatter cell's baked model but supplies no geometry of its own. getQuads always
 * returns an empty list and isCustomRenderer returns true, so the item's drawing goes to the
 * renderer supplied by AntimatterCellItem's client extension. The model holds no state, so one
 * shared instance covers every use.
 */
package de.drarovel.overdrive.item;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Empty model for the antimatter cell. It has no quads and marks itself as a custom renderer,
 * so the cell is drawn by {@link AntimatterCellRenderer}.
 */
public class AntimatterCellModel implements BakedModel {
	/**
	 * Only this instance exists, because the constructor is private.
	 */
	public static final AntimatterCellModel INSTANCE = new AntimatterCellModel();

	private AntimatterCellModel() {}

	@Override
	public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random) {
		return List.of();
	}

	@Override public boolean useAmbientOcclusion() { return false; }
	@Override public boolean isGui3d() { return true; }
	@Override public boolean usesBlockLight() { return true; }
	@Override public boolean isCustomRenderer() { return true; }

	@Override
	public TextureAtlasSprite getParticleIcon() {
		// Each call looks up the blocks atlas's missing sprite, so this needs the client instance
		// to be available.
		return Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_BLOCKS)
				.apply(ResourceLocation.withDefaultNamespace("missing"));
	}

	/**
	 * No display transforms or overrides are given, so the model adds no per-context offset or
	 * scaling to the renderer's quads.
	 */
	@Override public ItemTransforms getTransforms() { return ItemTransforms.NO_TRANSFORMS; }
	@Override public ItemOverrides getOverrides() { return ItemOverrides.EMPTY; }
}
