/*
 * Makes an item that stores one antimatter type and an amount in the stack's data components, and
 * gives per-variant defaults when those components are absent. getType and getAmount read the
 * components, falling back to the constructor's default type and to either full capacity or zero.
 * setContent writes both, clamping the amount to the configured capacity, and removes both when
 * the type is null. The name, tooltip and glint all come from these reads, so a stack counts as
 * empty when its type is null or its amount is not positive. Drawing is handed to a custom client
 * renderer.
 */
package de.drarovel.overdrive.item;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.index.ODDataComponents;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

public class AntimatterCellItem extends Item {
	@Nullable private final Antimatter defaultType;
	private final boolean filledByDefault;

	public AntimatterCellItem(Properties properties, @Nullable Antimatter defaultType, boolean filledByDefault) {
		super(properties);
		this.defaultType = defaultType;
		this.filledByDefault = filledByDefault;
	}

	public int getCapacity() {
		// Held at a minimum of 1, so a zero or negative config value still gives a usable capacity
		// and fill ratios never divide by zero.
		return Math.max(1, ODConfig.ANTIMATTER_CELL_CAPACITY.get());
	}

	@Nullable public Antimatter getType(ItemStack stack) {
		Antimatter stored = stack.get(ODDataComponents.ANTIMATTER_TYPE.get());
		if (stored != null) {
			return stored;
		}
		// No stored type: fall back to the variant's default type (null for plain cells).
		return defaultType;
	}

	public int getAmount(ItemStack stack) {
		Integer stored = stack.get(ODDataComponents.ANTIMATTER_AMOUNT.get());
		if (stored == null) {
			// With no stored amount, a filled-by-default variant reports full capacity, e.g. 1000
			// if the config sets 1000; other variants report 0.
			return filledByDefault ? getCapacity() : 0;
		}
		// A negative stored value reads as 0.
		return Math.max(0, stored);
	}

	public static boolean isCell(@Nullable ItemStack stack) {
		return stack != null && stack.getItem() instanceof AntimatterCellItem;
	}

	public ItemStack createStack(@Nullable Antimatter type, int amount) {
		ItemStack stack = new ItemStack(this);
		setContent(stack, type, amount);
		return stack;
	}

	public void setContent(ItemStack stack, @Nullable Antimatter type, int amount) {
		// Puts the amount into the range 0 to capacity, e.g. with capacity 1000, 1500 stores 1000
		// and -5 stores 0.
		int clamped = Math.max(0, Math.min(amount, getCapacity()));
		// A null type removes both components, so later reads fall back to the constructor's
		// defaults rather than a stored amount.
		if (type == null) {
			stack.remove(ODDataComponents.ANTIMATTER_TYPE.get());
			stack.remove(ODDataComponents.ANTIMATTER_AMOUNT.get());
			return;
		}
		// A non-null type is stored even when the clamped amount is 0, so a drained cell keeps its
		// type and the handler then accepts only that type.
		stack.set(ODDataComponents.ANTIMATTER_TYPE.get(), type);
		stack.set(ODDataComponents.ANTIMATTER_AMOUNT.get(), clamped);
	}

	@Override
	public boolean isFoil(ItemStack stack) {
		// The glint shows for any positive amount, including default-filled stacks that have no
		// stored amount.
		return getAmount(stack) > 0;
	}

	@Override
	public Component getName(ItemStack stack) {
		Antimatter type = getType(stack);
		if (type == null || getAmount(stack) <= 0) {
			return Component.translatable("item.overdrive.empty_antimatter_cell");
		}
		return Component.translatable("item.overdrive.antimatter_cell.filled", type.displayName());
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		int amount = getAmount(stack);
		Antimatter type = getType(stack);
		if (amount <= 0 || type == null) {
			tooltip.add(Component.translatable("tooltip.overdrive.antimatter_cell.empty"));
			return;
		}
		tooltip.add(Component.translatable("tooltip.overdrive.antimatter_cell.content", type.displayName(), amount, getCapacity()));
	}

	/**
	 * The cell gets its client extension here, and the extension returns the shared, lazily
	 * created renderer instance.
	 */
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(new IClientItemExtensions() {
			@Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				// The cell is drawn procedurally by its own renderer.
				return AntimatterCellRenderer.getInstance();
			}
		});
	}

}
