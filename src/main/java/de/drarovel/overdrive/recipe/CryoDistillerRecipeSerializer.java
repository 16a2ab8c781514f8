/*
 * Converts cryo distiller recipes between JSON and network buffers. In JSON, the optional catalyst
 * is an object with a block key, nested under catalysator; the map codec turns a missing key into
 * a null id. On the network, the fields go in this order: input fluid, a presence flag, the
 * catalyst id only when present, output fluid, energy per tick and process time. fromNetwork must
 * read them back in that same order.
 */
package de.drarovel.overdrive.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.fluids.FluidStack;

public class CryoDistillerRecipeSerializer implements RecipeSerializer<CryoDistillerRecipe> {

  /**
   * Wraps a single id in an object whose only key is block. Getter and constructor are both
   * identity, so the codec yields the bare ResourceLocation.
   */
  private static final Codec<ResourceLocation> CATALYST_CODEC =
      RecordCodecBuilder.create(inst -> inst.group(
          ResourceLocation.CODEC.fieldOf("block").forGetter(id -> id)
      ).apply(inst, id -> id));

  /**
   * The lambda parameters follow the group order. A missing catalysator key gives Optional.empty,
   * which is stored as null, and a null id is encoded by leaving the key out.
   */
  private static final MapCodec<CryoDistillerRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
      FluidStack.CODEC.fieldOf("input_fluid").forGetter(CryoDistillerRecipe::inputFluid),
      CATALYST_CODEC.optionalFieldOf("catalysator").forGetter(r -> Optional.ofNullable(r.catalystBlockId())),
      FluidStack.CODEC.fieldOf("output_fluid").forGetter(CryoDistillerRecipe::outputFluid),
      Codec.INT.fieldOf("energy_per_tick").forGetter(CryoDistillerRecipe::energyPerTick),
      Codec.INT.fieldOf("process_time").forGetter(CryoDistillerRecipe::processTime)
    ).apply(inst, (input, catalyst, output, ept, time) ->
      new CryoDistillerRecipe(input, catalyst.orElse(null), output, ept, time)
    )
  );

  private static final StreamCodec<RegistryFriendlyByteBuf, CryoDistillerRecipe> STREAM = StreamCodec.of(
      (buf, recipe) -> toNetwork(buf, recipe),
      buf -> fromNetwork(buf)
  );

  private static CryoDistillerRecipe fromNetwork(RegistryFriendlyByteBuf buf) {
    FluidStack in = FluidStack.OPTIONAL_STREAM_CODEC.decode(buf);
    // The flag tells whether a catalyst id follows; without it, the reader could not tell the id
    // bytes from the output fluid bytes.
    boolean hasCatalyst = buf.readBoolean();
    ResourceLocation catalyst = hasCatalyst ? ResourceLocation.STREAM_CODEC.decode(buf) : null;
    FluidStack out = FluidStack.OPTIONAL_STREAM_CODEC.decode(buf);
    int ept = buf.readInt();
    int time = buf.readInt();
    return new CryoDistillerRecipe(in, catalyst, out, ept, time);
  }

  private static void toNetwork(RegistryFriendlyByteBuf buf, CryoDistillerRecipe r) {
    FluidStack.OPTIONAL_STREAM_CODEC.encode(buf, r.inputFluid());
    // The flag is written even when there is no catalyst, so the reader always finds a boolean at
    // this position.
    buf.writeBoolean(r.catalystBlockId() != null);
    if (r.catalystBlockId() != null) ResourceLocation.STREAM_CODEC.encode(buf, r.catalystBlockId());
    FluidStack.OPTIONAL_STREAM_CODEC.encode(buf, r.outputFluid());
    buf.writeInt(r.energyPerTick());
    buf.writeInt(r.processTime());
  }

  @Override public MapCodec<CryoDistillerRecipe> codec() { return CODEC; }

  @Override
  public StreamCodec<RegistryFriendlyByteBuf, CryoDistillerRecipe> streamCodec() { return STREAM; }
}
