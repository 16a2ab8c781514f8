/*
 * Turns scanner recipe block entries into matchers that test a BlockState against any block, one
 * block id or one block tag, and supply item stacks and a block state to show for the entry. The
 * parse, tagMatcher and blockMatcher factories build the three record or class variants. CODEC
 * reads either a JSON object or a plain string. STREAM_CODEC sends the same variants over the
 * network as a kind byte plus an id. block_matcher and tag_matcher resolve registry data lazily on
 * first use and keep the result in mutable fields.
 */
package de.drarovel.overdrive.block.scanner.recipe;

import com.mojang.datafixers.util.Either;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public interface scanner_block_matcher {
    /**
     * Shared by the nested matchers; block_matcher logs unknown block ids through it.
     */
    Logger LOGGER = LogUtils.getLogger();

    boolean matches(@NotNull BlockState state);

    @NotNull
    String rawValue();

    /**
     * Empty by default, so a matcher that does not override this (any_matcher) makes displayState
     * fall back to air.
     */
    @NotNull
    default List<ItemStack> displayStacks() {
        return List.of();
    }

    /**
     * Uses only the first display stack. If that stack's item is a BlockItem, the result is its
     * block's default state; otherwise, or when the list is empty, it is air.
     */
    @NotNull
    default BlockState displayState() {
        List<ItemStack> stacks = this.displayStacks();
        if (stacks.isEmpty()) {
            return Blocks.AIR.defaultBlockState();
        } else {
            return stacks.getFirst().getItem() instanceof BlockItem item ? item.getBlock().defaultBlockState() : Blocks.AIR.defaultBlockState();
        }
    }

    /**
     * Object form for a single block; the decoded ref has tag=false, and the key name "block" is
     * what tells it apart from TAG_REF_CODEC.
     */
    Codec<scanner_ref> BLOCK_REF_CODEC = RecordCodecBuilder.create((instance) -> instance.group(
            ResourceLocation.CODEC.fieldOf("block").forGetter(scanner_ref::id)
    ).apply(instance, (id) -> new scanner_ref(id, false)));

    /**
     * Object form for a tag; the "tag" key yields a ref with tag=true.
     */
    Codec<scanner_ref> TAG_REF_CODEC = RecordCodecBuilder.create((instance) -> instance.group(
            ResourceLocation.CODEC.fieldOf("tag").forGetter(scanner_ref::id)
    ).apply(instance, (id) -> new scanner_ref(id, true)));

    // Plain string form: "*", "namespace:block" or "#namespace:tag"
    Codec<scanner_block_matcher> RAW_CODEC = Codec.STRING.comapFlatMap((raw) -> {
        // parse can throw, for example when ResourceLocation.parse rejects a malformed id.
        // Catching RuntimeException turns that into a DataResult error carrying the message
        // instead of letting it escape decoding. Encoding simply writes rawValue.
        try {
            return DataResult.success(parse(raw));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Invalid scanner matcher '" + raw + "': " + e.getMessage());
        }
    }, scanner_block_matcher::rawValue);

    // Object form: {"block": ...} or {"tag": ...}
    Codec<scanner_block_matcher> OBJECT_CODEC = Codec.either(BLOCK_REF_CODEC, TAG_REF_CODEC).flatXmap((either) -> {
        // Codec.either fills exactly one side, so the right side is present whenever the left is
        // not.
        scanner_ref ref = either.left().isPresent() ? either.left().get() : either.right().get();
        return DataResult.success(ref.tag() ? tagMatcher(ref.id()) : blockMatcher(ref.id()));
    }, scanner_block_matcher::encodeObject);

    /**
     * Decoding tries the object form first and falls back to the string form, and unwrap takes
     * whichever side matched. Encoding sends any_matcher to the raw side, where it becomes "*",
     * because encodeObject returns an error for the wildcard. Every other matcher is written as an
     * object.
     */
    Codec<scanner_block_matcher> CODEC = Codec.either(OBJECT_CODEC, RAW_CODEC).xmap(Either::unwrap,
            (matcher) -> matcher instanceof any_matcher
                    ? Either.<scanner_block_matcher, scanner_block_matcher>right(matcher)
                    : Either.<scanner_block_matcher, scanner_block_matcher>left(matcher));

    /**
     * Uses the byte-tagged format of writeNetwork and readNetwork rather than the JSON forms.
     */
    StreamCodec<RegistryFriendlyByteBuf, scanner_block_matcher> STREAM_CODEC = StreamCodec.of(
            scanner_block_matcher::writeNetwork, scanner_block_matcher::readNetwork);

    @NotNull
    static scanner_block_matcher parse(@NotNull String rawValue) {
        // Input is trimmed, so a blank string or "*" gives the wildcard. For example, "
        // #minecraft:logs " becomes a tag matcher for minecraft:logs, and "stone" becomes a block
        // matcher whose rawValue is "minecraft:stone", since blockMatcher stores the parsed id's
        // string form.
        String value = rawValue.trim();
        if (!value.isEmpty() && !value.equals("*")) {
            if (value.startsWith("#")) {
                ResourceLocation tagLocation = ResourceLocation.parse(value.substring(1));
                return tagMatcher(tagLocation);
            } else {
                return blockMatcher(ResourceLocation.parse(value));
            }
        } else {
            return new any_matcher();
        }
    }

    @NotNull
    static scanner_block_matcher tagMatcher(@NotNull ResourceLocation tagLocation) {
        TagKey<Block> tagKey = TagKey.create(Registries.BLOCK, tagLocation);
        // rawValue is rebuilt from the parsed location, so it is normalised text with a leading
        // "#" rather than the caller's original string.
        return new tag_matcher("#" + tagLocation, tagKey);
    }

    @NotNull
    static scanner_block_matcher blockMatcher(@NotNull ResourceLocation blockId) {
        return new block_matcher(blockId.toString(), blockId);
    }

    @NotNull
    static DataResult<Either<scanner_ref, scanner_ref>> encodeObject(@NotNull scanner_block_matcher matcher) {
        // The sides must line up with the order in Codec.either(BLOCK_REF_CODEC, TAG_REF_CODEC):
        // blocks go left and tags go right.
        if (matcher instanceof block_matcher block) {
            scanner_ref ref = new scanner_ref(block.blockId(), false);
            return DataResult.success(Either.left(ref));
        } else if (matcher instanceof tag_matcher tag) {
            scanner_ref ref = new scanner_ref(tag.tagKey().location(), true);
            return DataResult.success(Either.right(ref));
        } else {
            return DataResult.error(() -> "The wildcard matcher cannot be written as an object");
        }
    }

    /**
     * The kind byte is 1 for a block, 2 for a tag and 0 for the wildcard, and readNetwork relies
     * on these values. The wildcard writes no id after its byte.
     */
    static void writeNetwork(@NotNull RegistryFriendlyByteBuf buf, @NotNull scanner_block_matcher matcher) {
        if (matcher instanceof block_matcher block) {
            buf.writeByte(1);
            ResourceLocation.STREAM_CODEC.encode(buf, block.blockId());
        } else if (matcher instanceof tag_matcher tag) {
            buf.writeByte(2);
            ResourceLocation.STREAM_CODEC.encode(buf, tag.tagKey().location());
        } else {
            buf.writeByte(0);
        }

    }

    @NotNull
    static scanner_block_matcher readNetwork(@NotNull RegistryFriendlyByteBuf buf) {
        // Any kind other than 1 or 2 reads no further bytes and yields the wildcard.
        int kind = buf.readByte();
        if (kind == 1) {
            return blockMatcher(ResourceLocation.STREAM_CODEC.decode(buf));
        } else {
            return kind == 2 ? tagMatcher(ResourceLocation.STREAM_CODEC.decode(buf)) : new any_matcher();
        }
    }

    /**
     * Intermediate shape shared by both object codecs; tag records which key the id came from.
     */
    record scanner_ref(@NotNull ResourceLocation id, boolean tag) {
    }

    record any_matcher() implements scanner_block_matcher {

        @Override
        public boolean matches(@NotNull BlockState state) {
            return true;
        }

        @Override
        public @NotNull String rawValue() {
            return "*";
        }
    }

    final class block_matcher implements scanner_block_matcher {
        private final String rawValue;
        private final ResourceLocation blockId;
        /**
         * block is cached lazily; resolved marks that the lookup already ran, so a missing id is
         * looked up only once.
         */
        private Block block;
        private boolean resolved;

        block_matcher(@NotNull String rawValue, @NotNull ResourceLocation blockId) {
            this.rawValue = rawValue;
            this.blockId = blockId;
        }

        public @NotNull ResourceLocation blockId() {
            return this.blockId;
        }

        private @Nullable Block block() {
            // The registry is checked only on the first call. An unknown id logs one warning per
            // matcher and stays null afterwards, so matches returns false and displayStacks
            // returns an empty list from then on.
            if (!this.resolved) {
                this.resolved = true;
                if (BuiltInRegistries.BLOCK.containsKey(this.blockId)) {
                    this.block = BuiltInRegistries.BLOCK.get(this.blockId);
                } else {
                    scanner_block_matcher.LOGGER.warn("Unknown block id '{}' in scanner recipe", this.blockId);
                }
            }

            return this.block;
        }

        @Override
        public boolean matches(@NotNull BlockState state) {
            Block target = this.block();
            return target != null && state.is(target);
        }

        @Override
        public @NotNull String rawValue() {
            return this.rawValue;
        }

        @Override
        public @NotNull List<ItemStack> displayStacks() {
            Block target = this.block();
            if (target == null) {
                return List.of();
            } else {
                ItemStack displayStack = new ItemStack(target.asItem());
                // A block with no item form gives an empty stack, which is left out rather than
                // shown.
                return displayStack.isEmpty() ? List.of() : List.of(displayStack);
            }
        }
    }

    final class tag_matcher implements scanner_block_matcher {
        private final String rawValue;
        private final TagKey<Block> tagKey;
        private List<ItemStack> displayStacks;

        tag_matcher(@NotNull String rawValue, @NotNull TagKey<Block> tagKey) {
            this.rawValue = rawValue;
            this.tagKey = tagKey;
        }

        public @NotNull TagKey<Block> tagKey() {
            return this.tagKey;
        }

        @Override
        public boolean matches(@NotNull BlockState state) {
            return state.is(this.tagKey);
        }

        @Override
        public @NotNull String rawValue() {
            return this.rawValue;
        }

        @Override
        public @NotNull List<ItemStack> displayStacks() {
            // A non-empty result is cached. An empty or absent result, for example when the tag is
            // not yet bound in the registry, is queried again on every call.
            if (this.displayStacks == null || this.displayStacks.isEmpty()) {
                this.displayStacks = BuiltInRegistries.BLOCK.getTag(this.tagKey).map((tag) -> tag.stream().map(Holder::value).map(Block::asItem).map(ItemStack::new).filter((stack) -> !stack.isEmpty()).toList()).orElse(List.of());
            }

            return this.displayStacks;
        }
    }
}
