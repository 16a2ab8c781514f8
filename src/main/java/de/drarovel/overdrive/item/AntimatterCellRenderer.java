/*
 * Draws the antimatter cell item from flat colored rectangles on a 16 by 16 pixel grid instead of
 * from model geometry. renderByItem reads the type, amount and capacity from the cell item, then
 * stacks rectangles at rising z offsets: the frame, the content with its meniscus, the glass tint,
 * a highlight and the base line. All rectangles share one translucent render type over a plain
 * white texture that is registered on first render, so each quad's vertex color sets its color.
 * One lazily created instance is shared through getInstance.
 */
package de.drarovel.overdrive.item;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import de.drarovel.overdrive.Overdrive;
import de.drarovel.overdrive.antimatter.Antimatter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Renders the antimatter cell procedurally: a frame with a glass window, with the stored
 * antimatter filling from the bottom and a brightened meniscus line.
 */
public class AntimatterCellRenderer extends BlockEntityWithoutLevelRenderer {
	/**
	 * The texture under this id is generated in code by registerTexture, not loaded from a file.
	 */
	private static final ResourceLocation TEXTURE = Overdrive.id("textures/dynamic/antimatter_cell.png");
	private static final RenderType RENDER_TYPE = RenderType.entityTranslucentCull(TEXTURE);

	private static AntimatterCellRenderer instance;
	/**
	 * Set only after a successful upload, so if no client instance exists yet a later render
	 * retries.
	 */
	private static boolean textureRegistered;

	private static final int FRAME = 0xFF95A0B8; // light mount/bezel around the window
	private static final int FRAME_DARK = 0xFF2C3348; // inner top mount + base line
	private static final int GLASS = 0x66C8F0FF; // thin glass tint over the content

	private AntimatterCellRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
		super(dispatcher, modelSet);
	}

	public static AntimatterCellRenderer getInstance() {
		if (instance == null) {
			Minecraft minecraft = Minecraft.getInstance();
			instance = new AntimatterCellRenderer(minecraft.getBlockEntityRenderDispatcher(), minecraft.getEntityModels());
		}
		return instance;
	}

	private static void registerTexture() {
		if (textureRegistered) {
			return;
		}
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft == null) {
			return;
		}
		// Every pixel is opaque white, so sampling it leaves the vertex color unchanged.
		DynamicTexture texture = new DynamicTexture(16, 16, false);
		NativeImage image = texture.getPixels();
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setPixelRGBA(x, y, 0xFFFFFFFF);
			}
		}
		texture.upload();
		minecraft.getTextureManager().register(TEXTURE, texture);
		textureRegistered = true;
	}

	@Override
	public void renderByItem(ItemStack stack, ItemDisplayContext ctx, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
		registerTexture();

		@Nullable Antimatter type = null;
		int amount = 0;
		// For a stack that is not a cell the type stays null, so only the frame, glass tint and
		// base line are drawn.
		int capacity = 1;
		if (stack.getItem() instanceof AntimatterCellItem cell) {
			type = cell.getType(stack);
			amount = cell.getAmount(stack);
			capacity = cell.getCapacity();
		}

		// Frame: top mount and body.
		rect(buffer, pose, 6, 13, 10, 15, FRAME, 0.000f, light, overlay);   // top mount
		// This dark strip is centered inside the top mount and drawn just in front of it at z
		// 0.010.
		rect(buffer, pose, 7, 13, 9, 15, FRAME_DARK, 0.010f, light, overlay);
		rect(buffer, pose, 4, 1, 12, 13, FRAME, 0.000f, light, overlay);    // body

		// Stored antimatter, filling from the bottom.
		if (type != null && amount > 0) {
			float fill = Math.max(0f, Math.min(1f, amount / (float) capacity));
			// The content height spans the 11-pixel window from y 2 to 13 and is at least 1, so
			// any stored amount shows, e.g. 250 of 1000 gives fill 0.25, round(2.75) = 3 and top =
			// 5.
			int height = Math.max(1, Math.round(11f * fill));
			int top = 2 + height;
			rect(buffer, pose, 5, 2, 11, top, type.color(), 0.020f, light, overlay);
			// Brightened meniscus band at the fill level.
			rect(buffer, pose, 5, top - 1, 11, top, brighten(type.color(), 1.6f), 0.040f, light, overlay);
		}

		// Glass tint over the content.
		rect(buffer, pose, 5, 2, 11, 13, GLASS, 0.030f, light, overlay);

		// Small bright highlight just below the fill level.
		if (type != null && amount > 0) {
			// Recomputes the same top value as the content block above.
			float fill = Math.max(0f, Math.min(1f, amount / (float) capacity));
			int height = Math.max(1, Math.round(11f * fill));
			int top = 2 + height;
			// This highlight is one pixel at x 6, two rows below top, and with height 1 it lands
			// on y 1 to 2, the same row as the base line.
			rect(buffer, pose, 6, top - 2, 7, top - 1, 0xA0FFFFFF, 0.050f, light, overlay);
		}

		// Dark base line.
		rect(buffer, pose, 4, 1, 12, 2, FRAME_DARK, 0.060f, light, overlay);
	}

	/**
	 * Each RGB channel is scaled and capped at 255 while alpha is kept, e.g. with factor 1.6,
	 * channel 128 becomes 204 and channel 192 becomes 307, capped to 255.
	 */
	private static int brighten(int argb, float factor) {
		int a = (argb >>> 24) & 0xFF;
		int r = Math.min(255, (int) (((argb >> 16) & 0xFF) * factor));
		int g = Math.min(255, (int) (((argb >> 8) & 0xFF) * factor));
		int b = Math.min(255, (int) ((argb & 0xFF) * factor));
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	/** Front-facing quad in the 16-voxel item space; {@code z} separates depth planes. */
	private static void rect(MultiBufferSource buffer, PoseStack pose, float x1, float y1, float x2, float y2, int argb, float z, int light, int overlay) {
		VertexConsumer consumer = buffer.getBuffer(RENDER_TYPE);
		// The packed ARGB value is unpacked into 0 to 1 floats for the vertex color.
		float a = ((argb >>> 24) & 0xFF) / 255f;
		float r = ((argb >> 16) & 0xFF) / 255f;
		float g = ((argb >> 8) & 0xFF) / 255f;
		float b = (argb & 0xFF) / 255f;
		// Pixel coordinates are divided by 16 to map the grid onto the 0 to 1 item space.
		quad(consumer, pose, x1 / 16f, y1 / 16f, x2 / 16f, y2 / 16f, z, r, g, b, a, light, overlay);
	}

	private static void quad(VertexConsumer consumer, PoseStack pose, float x1, float y1, float x2, float y2, float z, float r, float g, float b, float a, int light, int overlay) {
		Matrix4f matrix = pose.last().pose();
		// Corners go counterclockwise as seen from +z, with a +z normal, and the UVs cover the
		// whole white texture.
		consumer.addVertex(matrix, x1, y1, z).setColor(r, g, b, a).setUv(0, 1).setOverlay(overlay).setLight(light).setNormal(pose.last(), 0f, 0f, 1f);
		consumer.addVertex(matrix, x2, y1, z).setColor(r, g, b, a).setUv(1, 1).setOverlay(overlay).setLight(light).setNormal(pose.last(), 0f, 0f, 1f);
		consumer.addVertex(matrix, x2, y2, z).setColor(r, g, b, a).setUv(1, 0).setOverlay(overlay).setLight(light).setNormal(pose.last(), 0f, 0f, 1f);
		consumer.addVertex(matrix, x1, y2, z).setColor(r, g, b, a).setUv(0, 0).setOverlay(overlay).setLight(light).setNormal(pose.last(), 0f, 0f, 1f);
	}
}
