/*
 * Pairs an antimatter type with an amount, where a null type or a zero amount counts as empty.
 * CODEC stores the pair as its own object and MAP_CODEC as fields inside an enclosing one, both
 * with a type id and an amount. STREAM_CODEC sends the id string followed by a var-int amount. The
 * compact constructor clamps amounts, and withAmount and copy collapse empty results to the shared
 * EMPTY value.
 */
package de.drarovel.overdrive.antimatter;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.Nullable;

public record AntimatterStack(Antimatter type, int amount) {
    /**
     * Shared empty value returned by withAmount and copy in place of new zero-sized stacks.
     */
    public static final AntimatterStack EMPTY = new AntimatterStack(null, 0);

    public static final Codec<AntimatterStack> CODEC =
            RecordCodecBuilder.create(i -> i.group(
                    Antimatter.CODEC.fieldOf("type").forGetter(AntimatterStack::type),
                    Codec.INT.fieldOf("amount").forGetter(AntimatterStack::amount)
            ).apply(i, AntimatterStack::new));

    public static final MapCodec<AntimatterStack> MAP_CODEC =
            RecordCodecBuilder.mapCodec(i -> i.group(
                    Antimatter.CODEC.fieldOf("type").forGetter(AntimatterStack::type),
                    Codec.INT.fieldOf("amount").forGetter(AntimatterStack::amount)
            ).apply(i, AntimatterStack::new));

    public static final StreamCodec<ByteBuf, AntimatterStack> STREAM_CODEC =
            StreamCodec.composite(
                    Antimatter.STREAM_CODEC, AntimatterStack::type,
                    ByteBufCodecs.VAR_INT, AntimatterStack::amount,
                    AntimatterStack::new
            );

    public AntimatterStack {
        // Negative amounts are clamped at construction, so -5 becomes 0 and amount is never
        // negative.
        amount = Math.max(0, amount);
    }

    public boolean isEmpty() {
        return type == null || amount <= 0;
    }

    public AntimatterStack withAmount(int newAmount) {
        // An empty stack has no type to carry, so the result is EMPTY whenever this stack is empty
        // or newAmount is not positive.
        if (isEmpty() || newAmount <= 0)
            return EMPTY;
        return new AntimatterStack(type, newAmount);
    }

    public AntimatterStack copy() {
        return isEmpty() ? EMPTY : new AntimatterStack(type, amount);
    }

    /**
     * @return whether the given stack holds the same type of antimatter as this one
     */
    public boolean isSameType(@Nullable AntimatterStack other) {
        // Only the types are compared, not the amounts. A null type on this side never matches.
        return other != null && type != null && type.equals(other.type());
    }
}
