/*
 * Defines a scanner recipe: a 3x3x3 block structure in front of a scanner block. The structure is
 * written as a layered pattern of one-character symbols, and a key maps each symbol to a block
 * matcher. The world-based matches overloads turn each pattern cell into a world position relative
 * to the scanner, optionally mirrored left to right, and test the block state there. consume then
 * spawns the result item at the center of the scanned area. The result item is resolved from its
 * id through a supplied registry lookup or the built-in item registry, and the standard Recipe
 * methods never look at the recipe input.
 */
package de.drarovel.overdrive.block.scanner.recipe;

import de.drarovel.overdrive.recipe.ODRecipeSerializers;
import de.drarovel.overdrive.recipe.ODRecipeTypes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class scanner_recipe implements Recipe<RecipeInput> {
    private final scanner_result result;
    private final int energy;
    private final boolean acceptMirrored;
    private final boolean showNotification;
    private final Map<String, scanner_block_matcher> key;
    private final String[][][] pattern;

    public scanner_recipe(
            scanner_result result,
            int energy,
            boolean acceptMirrored,
            boolean showNotification,
            Map<String, scanner_block_matcher> key,
            String[][][] pattern
    ) {
        this.result = result;
        this.energy = energy;
        this.acceptMirrored = acceptMirrored;
        this.showNotification = showNotification;
        // Copied into a TreeMap so the key is sorted by symbol and later changes to the caller's
        // map do not reach it; preview ingredients and the network encoding both follow this
        // sorted order.
        this.key = new TreeMap<>(key);
        this.pattern = pattern;
    }

    public scanner_result result() {
        return result;
    }

    public ResourceLocation resultId() {
        return result.id();
    }

    public int resultCount() {
        return result.count();
    }

    public int energy() {
        return energy;
    }

    public boolean acceptMirrored() {
        return acceptMirrored;
    }

    public int layerCount() {
        return pattern.length;
    }

    public Map<String, scanner_block_matcher> key() {
        return key;
    }

    public String[][][] pattern() {
        return pattern;
    }

    public String symbolAt(int layer, int row, int col) {
        return pattern[layer][row][col];
    }

    /**
     * Throws IllegalStateException when the cell's symbol has no key entry. This includes blank or
     * '*' cells unless the key maps them too, so callers check isActiveCell first.
     */
    public scanner_block_matcher getMatcher(int layer, int row, int col) {
        String symbol = symbolAt(layer, row, col);
        scanner_block_matcher matcher = key.get(symbol);
        if (matcher == null) {
            throw new IllegalStateException("Unknown scanner recipe symbol '" + symbol + "'");
        }
        return matcher;
    }

    /**
     * No lookup is passed, so the item is resolved through the built-in item registry only.
     */
    public ItemStack getResultStack() {
        return getResultStack(null);
    }

    /**
     * Returns ItemStack.EMPTY when the result id names no item; otherwise returns a stack of the
     * result count.
     */
    public ItemStack getResultStack(@Nullable HolderLookup.Provider registries) {
        Item item = resolveResultItem(registries);
        if (item == null) {
            return ItemStack.EMPTY;
        }
        return new ItemStack(item, result.count());
    }

    /**
     * Gathers every non-empty display stack of every key entry in symbol order, however many
     * pattern cells use that symbol, including none.
     */
    public List<ItemStack> getPreviewIngredientStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        for (scanner_block_matcher matcher : key.values()) {
            for (ItemStack stack : matcher.displayStacks()) {
                if (!stack.isEmpty()) {
                    stacks.add(stack);
                }
            }
        }
        return stacks;
    }

    /**
     * Counts one item per active cell, picking the item from the first display stack of that
     * cell's matcher; a matcher with no display stacks adds nothing. For example, eight active 'A'
     * cells whose matcher first shows iron blocks plus one 'B' cell yield [iron block x8, B's item
     * x1].
     */
    public List<ItemStack> getMaterialCosts() {
        // LinkedHashMap keeps the items in the order they are first met while scanning layer, then
        // row, then column.
        Map<Item, Integer> counts = new LinkedHashMap<>();
        for (int layer = 0; layer < pattern.length; layer++) {
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    if (!isActiveCell(layer, row, col)) continue;
                    List<ItemStack> stacks = getMatcher(layer, row, col).displayStacks();
                    if (stacks.isEmpty()) continue;
                    ItemStack displayStack = stacks.getFirst();
                    counts.merge(displayStack.getItem(), 1, Integer::sum);
                }
            }
        }
        List<ItemStack> costs = new ArrayList<>();
        for (Map.Entry<Item, Integer> entry : counts.entrySet()) {
            costs.add(new ItemStack(entry.getKey(), entry.getValue()));
        }
        return costs;
    }

    // Blank and '*' cells are not checked, so any block is accepted there.
    public boolean isActiveCell(int layer, int row, int col) {
        String symbol = pattern[layer][row][col];
        return !symbol.isBlank() && !symbol.equals("*");
    }

    // Center of the 3x3x3 scan area: three blocks in front of the scanner, one block up.
    public BlockPos getCenter(@NotNull BlockPos scannerPos, @NotNull BlockState scannerState) {
        Direction scannerFacing = scannerState.getValue(BlockStateProperties.FACING);
        return scannerPos.relative(scannerFacing, 3).above(1);
    }

    /**
     * Uses the scanner's own facing as the pattern facing.
     */
    public BlockPos getCellPos(@NotNull BlockPos scannerPos, @NotNull BlockState scannerState, int layer, int row, int col, boolean mirrored) {
        return getCellPos(
                scannerPos,
                scannerState,
                layer,
                row,
                col,
                mirrored,
                scannerState.getValue(BlockStateProperties.FACING)
        );
    }

    /**
     * Layer steps up the Y axis, row steps along patternFacing, and column steps to its right, or
     * to its left when mirrored. Each index is offset by -1 so that index 1 is the center.
     * Example: NORTH unmirrored gives forward (0,0,-1) and right EAST (1,0,0), so cell (0,0,0)
     * lands at center + (-1,-1,1); mirrored, right becomes WEST and the cell lands at center +
     * (1,-1,1).
     */
    public BlockPos getCellPos(
            @NotNull BlockPos scannerPos,
            @NotNull BlockState scannerState,
            int layer,
            int row,
            int col,
            boolean mirrored,
            @NotNull Direction patternFacing
    ) {
        Vec3i patternForward = patternFacing.getNormal();
        Vec3i patternRight = mirrored
                ? patternFacing.getCounterClockWise().getNormal()
                : patternFacing.getClockWise().getNormal();
        // The center always follows the scanner's facing even when patternFacing differs, so the
        // pattern rotates around a fixed center.
        BlockPos center = getCenter(scannerPos, scannerState);
        // Only the X and Z components of the direction vectors are used; height comes from the
        // layer alone.
        return center.offset(
                patternRight.getX() * (col - 1) + patternForward.getX() * (row - 1),
                layer - 1,
                patternRight.getZ() * (col - 1) + patternForward.getZ() * (row - 1)
        );
    }

    @Override
    public boolean matches(@NotNull RecipeInput input, @NotNull Level level) {
        return true;
    }

    @Override
    @NotNull
    public ItemStack assemble(@NotNull RecipeInput input, @NotNull HolderLookup.Provider registries) {
        return getResultStack(registries);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    @NotNull
    public ItemStack getResultItem(@NotNull HolderLookup.Provider registries) {
        return getResultStack(registries);
    }

    public boolean showNotification() {
        return showNotification;
    }

    @Override
    @NotNull
    public RecipeSerializer<?> getSerializer() {
        return ODRecipeSerializers.SCANNER_SERIALIZER.get();
    }

    @Override
    @NotNull
    public RecipeType<?> getType() {
        return ODRecipeTypes.SCANNER.get();
    }

    public boolean matches(@NotNull Level level, @NotNull BlockPos scannerPos, @NotNull BlockState scannerState) {
        return matches(
                level,
                scannerPos,
                scannerState,
                scannerState.getValue(BlockStateProperties.FACING)
        );
    }

    /**
     * Tries the unmirrored layout first, and the mirrored one only when acceptMirrored is set;
     * short-circuiting skips the second scan once the first matches.
     */
    public boolean matches(@NotNull Level level, @NotNull BlockPos scannerPos, @NotNull BlockState scannerState, @NotNull Direction facing) {
        return matches(level, scannerPos, scannerState, facing, false)
                || acceptMirrored && matches(level, scannerPos, scannerState, facing, true);
    }

    /**
     * Checks exactly one orientation and does not consult acceptMirrored, so a caller that passes
     * true gets a mirrored check even for recipes that disallow mirroring.
     */
    public boolean matches(@NotNull Level level, @NotNull BlockPos scannerPos, @NotNull BlockState scannerState, @NotNull Direction facing, boolean mirrored) {
        return matchesFacing(level, scannerPos, scannerState, facing, mirrored);
    }

    public boolean matches(@NotNull Level level, @NotNull BlockPos scannerPos, @NotNull BlockState scannerState, boolean mirrored) {
        return matchesFacing(
                level,
                scannerPos,
                scannerState,
                scannerState.getValue(BlockStateProperties.FACING),
                mirrored
        );
    }

    /**
     * Returns false at the first active cell whose block fails its matcher, and a pattern with no
     * active cells matches anywhere. An unknown symbol throws IllegalStateException rather than
     * failing the match.
     */
    private boolean matchesFacing(
            @NotNull Level level,
            @NotNull BlockPos scannerPos,
            @NotNull BlockState scannerState,
            @NotNull Direction facing,
            boolean mirrored
    ) {
        // Scans exactly three layers, the size the serializer's pattern codec enforces.
        for (int layer = 0; layer < 3; layer++) {
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    if (!isActiveCell(layer, row, col)) continue;

                    String symbol = pattern[layer][row][col];
                    scanner_block_matcher matcher = key.get(symbol);
                    if (matcher == null) {
                        throw new IllegalStateException("Unknown scanner recipe symbol '" + symbol + "'");
                    }

                    BlockPos target = getCellPos(scannerPos, scannerState, layer, row, col, mirrored, facing);
                    if (!matcher.matches(level.getBlockState(target))) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * The drop point depends only on the scanner's position and its own facing, not on the facing
     * or mirrored arguments. The result is resolved through the built-in registry, and nothing
     * spawns when it comes back empty.
     */
    public void consume(@NotNull ServerLevel level, @NotNull BlockPos scannerPos, @NotNull BlockState scannerState, @NotNull Direction facing, boolean mirrored) {
        ItemStack output = getResultStack();
        if (output.isEmpty()) return;

        Vec3 dropPos = Vec3.atCenterOf(getCenter(scannerPos, scannerState));
        level.addFreshEntity(new ItemEntity(level, dropPos.x, dropPos.y, dropPos.z, output));
    }

    public void consume(@NotNull ServerLevel level, @NotNull BlockPos scannerPos, @NotNull BlockState scannerState, boolean mirrored) {
        consume(level, scannerPos, scannerState, scannerState.getValue(BlockStateProperties.FACING), mirrored);
    }

    /**
     * Prefers the supplied registry lookup, and returns null if that lookup lacks the id without
     * trying the built-in registry. Only when there is no provider or no item lookup does it fall
     * back to BuiltInRegistries, checking containsKey first so that an unknown id yields null.
     */
    @Nullable
    private Item resolveResultItem(@Nullable HolderLookup.Provider registries) {
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, result.id());

        if (registries != null) {
            HolderLookup.RegistryLookup<Item> lookup = registries.lookup(Registries.ITEM).orElse(null);
            if (lookup != null) {
                return lookup.get(itemKey).map(Holder::value).orElse(null);
            }
        }

        if (!BuiltInRegistries.ITEM.containsKey(result.id())) {
            return null;
        }

        return BuiltInRegistries.ITEM.get(result.id());
    }
}
