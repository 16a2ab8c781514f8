/*
 * Converts cooling tower recipes to and from JSON through a map codec, and to and from network
 * buffers through a stream codec. The stream codec delegates to the two private helpers. Both
 * helpers must handle the same fields in the same order: input fluid, output fluid, process time.
 */
package de.drarovel.overdrive.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.fluids.FluidStack;

public class CoolingTowerRecipeSerializer implements RecipeSerializer<CoolingTowerRecipe> {

  /**
   * The JSON keys input_fluid, output_fluid and process_time are all required. The getters feed
   * encoding, and the constructor receives the decoded values in this order.
   */
  private static final MapCodec<CoolingTowerRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
      FluidStack.CODEC.fieldOf("input_fluid").forGetter(CoolingTowerRecipe::inputFluid),
      FluidStack.CODEC.fieldOf("output_fluid").forGetter(CoolingTowerRecipe::outputFluid),
      Codec.INT.fieldOf("process_time").forGetter(CoolingTowerRecipe::processTime)
    ).apply(inst, CoolingTowerRecipe::new)
  );

  private static final StreamCodec<RegistryFriendlyByteBuf, CoolingTowerRecipe> STREAM = StreamCodec.of(
      (buf, recipe) -> toNetwork(buf, recipe),
      buf -> fromNetwork(buf)
  );

  @Override public MapCodec<CoolingTowerRecipe> codec() { return CODEC; }

  @Override
  public StreamCodec<RegistryFriendlyByteBuf, CoolingTowerRecipe> streamCodec() { return STREAM; }

  private static CoolingTowerRecipe fromNetwork(RegistryFriendlyByteBuf buf) {
    // Uses the optional fluid stream codec, which accepts an empty stack, and mirrors the first
    // encode in toNetwork.
    FluidStack in = FluidStack.OPTIONAL_STREAM_CODEC.decode(buf);
    FluidStack out = FluidStack.OPTIONAL_STREAM_CODEC.decode(buf);
    // Read last as a fixed four-byte int, matching the writeInt at the end of toNetwork.
    int time = buf.readInt();
    return new CoolingTowerRecipe(in, out, time);
  }

  private static void toNetwork(RegistryFriendlyByteBuf buf, CoolingTowerRecipe r) {
    FluidStack.OPTIONAL_STREAM_CODEC.encode(buf, r.inputFluid());
    FluidStack.OPTIONAL_STREAM_CODEC.encode(buf, r.outputFluid());
    buf.writeInt(r.processTime());
  }
}
