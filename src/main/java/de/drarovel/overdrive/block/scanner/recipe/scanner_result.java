/*
 * Holds the id and count of the item a scanner recipe produces; in the codec, id is required and
 * count defaults to 1.
 */
package de.drarovel.overdrive.block.scanner.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public record scanner_result(
        @NotNull ResourceLocation id,
        int count
) {
    @NotNull
    @Override
    public ResourceLocation id() {
        return id;
    }

    public static final Codec<scanner_result> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(scanner_result::id),
            Codec.INT.optionalFieldOf("count", 1).forGetter(scanner_result::count)
    ).apply(inst, scanner_result::new));
}
