/*
 * Describes an antimatter type by its id, translation key and a packed ARGB color. Both codecs
 * write only the id and look it up in ODAntimatters when reading, so decoded values are the
 * registered instances. The save codec fails on an unknown id, while the network codec falls back
 * to antiprotons. The color accessors unpack one byte each into a float from 0 to 1.
 */
package de.drarovel.overdrive.antimatter;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Definition one unit of antimatter - there are different types of antimatter,
 * each having a particular color and a translatable name.
 */
public record Antimatter(ResourceLocation id, String translationKey, int color) {
    /**
     * The codec is built on first use. Decoding an id that ODAntimatters does not know yields an
     * error result instead of a value.
     */
    public static final Codec<Antimatter> CODEC =
            Codec.lazyInitialized(() -> ResourceLocation.CODEC.comapFlatMap(rl -> {
                Antimatter type = ODAntimatters.get(rl);
                if (type == null) {
                    return DataResult.error(() -> "Unknown antimatter type: " + rl);
                }
                return DataResult.success(type);
            }, Antimatter::id));

    /**
     * An unparsable string or an unknown id decodes to ODAntimatters.ANTIPROTONS rather than
     * failing.
     */
    public static final StreamCodec<ByteBuf, Antimatter> STREAM_CODEC =
            ByteBufCodecs.STRING_UTF8.map(
                    s -> {
                        ResourceLocation parsed = ResourceLocation.tryParse(s);
                        Antimatter found = parsed == null
                                ? null
                                : ODAntimatters.get(parsed);
                        return found != null ? found : ODAntimatters.ANTIPROTONS;
                    },
                    a -> a.id().toString());

    public Component displayName() {
        return Component.translatable(translationKey);
    }

    public float red() {
        // Bits 16 to 23 hold red, so 0xFF8000 gives 0xFF / 255 = 1.0.
        return ((color >> 16) & 0xFF) / 255.f;
    }


    public float green() {
        return ((color >> 8) & 0xFF) / 255.f;
    }


    public float blue() {
        return ((color) & 0xFF) / 255.f;
    }


    /**
     * The unsigned shift keeps the top byte in 0..255 even for negative ints. A color without an
     * alpha byte, like 0xFF8000, gives alpha 0.
     */
    public float alpha() {
        return ((color >>> 24) & 0xFF) / 255.f;
    }
}
