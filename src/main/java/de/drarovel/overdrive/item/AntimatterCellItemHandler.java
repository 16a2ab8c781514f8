/*
 * Presents one antimatter cell stack as a single-tank handler, reading and writing only through
 * the cell item's methods so that clamping and defaults stay in AntimatterCellItem. Any tank index
 * other than 0 reports nothing and accepts nothing. Simulated calls compute the same result
 * without changing the stack.
 */
package de.drarovel.overdrive.item;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.IAntimatterHandler;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class AntimatterCellItemHandler implements IAntimatterHandler {
	private final ItemStack stack;
	private final AntimatterCellItem cell;

	public AntimatterCellItemHandler(ItemStack stack) {
		this.stack = stack;
		// The stack must hold an AntimatterCellItem, since any other item makes this cast throw.
		this.cell = (AntimatterCellItem) stack.getItem();
	}

	@Override
	public int getTanks() {
		return 1;
	}

	@Nullable @Override
	public Antimatter getAntimatterInTank(int tank) {
		return tank == 0 && getAmount(0) > 0 ? cell.getType(stack) : null;
	}

	@Override
	public int getAmount(int tank) {
		return tank == 0 ? cell.getAmount(stack) : 0;
	}

	@Override
	public int getCapacity(int tank) {
		return tank == 0 ? cell.getCapacity() : 0;
	}

	@Override
	public int insertAntimatter(int tank, @Nullable Antimatter type, int amount, boolean simulate) {
		if (tank != 0 || type == null || amount <= 0 || !isCompatibleWithCell(type)) {
			return 0;
		}
		// Insertion is capped at the free space, e.g. capacity 1000 holding 800 takes 200 of a 500
		// insert.
		int accepted = Math.min(amount, getCapacity(0) - getAmount(0));
		if (accepted > 0 && !simulate) {
			cell.setContent(stack, type, getAmount(0) + accepted);
		}
		return accepted;
	}

	private boolean isCompatibleWithCell(Antimatter type) {
		Antimatter stored = cell.getType(stack);
		// An untyped cell accepts any type, while a typed cell, even at amount 0, accepts only an
		// equal type.
		return stored == null || stored.equals(type);
	}

	@Override
	public int extractAntimatter(int tank, int amount, boolean simulate) {
		if (tank != 0 || amount <= 0) {
			return 0;
		}
		int extracted = Math.min(amount, getAmount(0));
		if (extracted <= 0) {
			return 0;
		}
		if (!simulate) {
			// The current type is kept, so draining to 0 leaves the type stored.
			Antimatter type = cell.getType(stack);
			cell.setContent(stack, type, getAmount(0) - extracted);
		}
		return extracted;
	}
}
