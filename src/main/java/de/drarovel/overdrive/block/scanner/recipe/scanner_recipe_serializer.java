/*
 * Converts scanner recipes between their data-file form and the network form sent to clients. The
 * data form stores the pattern as three layers of three strings, each exactly three characters
 * long, and turns every character into its own one-character symbol; optional fields fall back to
 * defaults. The network form writes the fields in a fixed order, and fromNetwork reads them back
 * in that same order, so a field added to one side must be added to the other at the same
 * position.
 */
package de.drarovel.overdrive.block.scanner.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class scanner_recipe_serializer implements RecipeSerializer<scanner_recipe> {
    /**
     * Decoding rejects any shape other than 3 layers by 3 rows by 3 characters, with an error
     * naming the offending layer or row. Encoding joins each row's symbols back into one string.
     */
    private static final Codec<String[][][]> PATTERN_CODEC = Codec.STRING.listOf().listOf().flatXmap(
            rows -> {
                if (rows.size() != 3) {
                    return DataResult.error(() -> "Scanner pattern must contain exactly 3 layers");
                }

                String[][][] pattern = new String[3][3][3];
                for (int layer = 0; layer < 3; layer++) {
                    List<String> layerRows = rows.get(layer);
                    if (layerRows.size() != 3) {
                        int layerIndex = layer;
                        return DataResult.error(() -> "Scanner pattern layer " + layerIndex + " must contain exactly 3 rows");
                    }

                    for (int row = 0; row < 3; row++) {
                        String rowString = layerRows.get(row);
                        if (rowString.length() != 3) {
                            int layerIndex = layer;
                            int rowIndex = row;
                            return DataResult.error(() -> "Scanner pattern row " + layerIndex + ":" + rowIndex + " must be exactly 3 characters long");
                        }
                        for (int col = 0; col < 3; col++) {
                            // Each character becomes a one-character string, so the row "A*A"
                            // gives the symbols "A", "*" and "A"; a key entry with a longer name
                            // can never be referenced by a cell.
                            pattern[layer][row][col] = String.valueOf(rowString.charAt(col));
                        }
                    }
                }

                return DataResult.success(pattern);
            },
            pattern -> {
                List<List<String>> rows = new ArrayList<>(3);
                for (String[][] layer : pattern) {
                    List<String> layerRows = new ArrayList<>(3);
                    for (String[] row : layer) {
                        // Joining one-character symbols turns each row back into a three-character
                        // string, so a decoded pattern encodes back to the same rows.
                        layerRows.add(String.join("", row));
                    }
                    rows.add(layerRows);
                }
                return DataResult.success(rows);
            }
    );

    /**
     * A missing energy defaults to 0, and missing accept_mirrored and show_notification default to
     * true; result, key and pattern are required.
     */
    private static final MapCodec<scanner_recipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            scanner_result.CODEC.fieldOf("result").forGetter(scanner_recipe::result),
            Codec.INT.optionalFieldOf("energy", 0).forGetter(scanner_recipe::energy),
            Codec.BOOL.optionalFieldOf("accept_mirrored", true).forGetter(scanner_recipe::acceptMirrored),
            Codec.BOOL.optionalFieldOf("show_notification", true).forGetter(scanner_recipe::showNotification),
            Codec.unboundedMap(Codec.STRING, scanner_block_matcher.CODEC).fieldOf("key").forGetter(scanner_recipe::key),
            PATTERN_CODEC.fieldOf("pattern").forGetter(scanner_recipe::pattern)
    ).apply(inst, scanner_recipe::new));

    private static final StreamCodec<RegistryFriendlyByteBuf, scanner_recipe> STREAM_CODEC =
            StreamCodec.of(scanner_recipe_serializer::toNetwork, scanner_recipe_serializer::fromNetwork);

    @Override
    public MapCodec<scanner_recipe> codec() {
        return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, scanner_recipe> streamCodec() {
        return STREAM_CODEC;
    }

    /**
     * Writes the result id, count, energy and the two flags, then the key as a size followed by
     * symbol and matcher pairs, then nine row strings in layer-then-row order.
     */
    private static void toNetwork(RegistryFriendlyByteBuf buf, scanner_recipe recipe) {
        ResourceLocation.STREAM_CODEC.encode(buf, recipe.resultId());
        buf.writeVarInt(recipe.resultCount());
        buf.writeVarInt(recipe.energy());
        buf.writeBoolean(recipe.acceptMirrored());
        buf.writeBoolean(recipe.showNotification());

        Map<String, scanner_block_matcher> key = recipe.key();
        buf.writeVarInt(key.size());
        // Entries come out in sorted symbol order, because the recipe copies its key into a
        // TreeMap.
        for (Map.Entry<String, scanner_block_matcher> entry : key.entrySet()) {
            ByteBufCodecs.STRING_UTF8.encode(buf, entry.getKey());
            scanner_block_matcher.STREAM_CODEC.encode(buf, entry.getValue());
        }

        // Always writes three layers of three rows, the shape the data codec enforces.
        for (int layer = 0; layer < 3; layer++) {
            for (int row = 0; row < 3; row++) {
                StringBuilder builder = new StringBuilder(3);
                for (int col = 0; col < 3; col++) {
                    builder.append(recipe.symbolAt(layer, row, col));
                }
                ByteBufCodecs.STRING_UTF8.encode(buf, builder.toString());
            }
        }
    }

    /**
     * Reads the fields in exactly the order toNetwork wrote them; any mismatch would misread every
     * later value.
     */
    private static scanner_recipe fromNetwork(RegistryFriendlyByteBuf buf) {
        ResourceLocation resultId = ResourceLocation.STREAM_CODEC.decode(buf);
        int resultCount = buf.readVarInt();
        int energy = buf.readVarInt();
        boolean acceptMirrored = buf.readBoolean();
        boolean showNotification = buf.readBoolean();

        int keySize = buf.readVarInt();
        Map<String, scanner_block_matcher> key = new TreeMap<>();
        for (int i = 0; i < keySize; i++) {
            String symbol = ByteBufCodecs.STRING_UTF8.decode(buf);
            scanner_block_matcher matcher = scanner_block_matcher.STREAM_CODEC.decode(buf);
            key.put(symbol, matcher);
        }

        String[][][] pattern = new String[3][3][3];
        for (int layer = 0; layer < 3; layer++) {
            for (int row = 0; row < 3; row++) {
                // Each row string is split into three one-character symbols, as in PATTERN_CODEC's
                // decoder.
                String rowString = ByteBufCodecs.STRING_UTF8.decode(buf);
                for (int col = 0; col < 3; col++) {
                    pattern[layer][row][col] = String.valueOf(rowString.charAt(col));
                }
            }
        }

        return new scanner_recipe(
                new scanner_result(resultId, resultCount),
                energy,
                acceptMirrored,
                showNotification,
                key,
                pattern
        );
    }
}
