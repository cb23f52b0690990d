/* Stand-in for Forge's IItemHandler: how automation puts items into a block and pulls them out. */
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;

public interface IItemHandler {

    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);
}
