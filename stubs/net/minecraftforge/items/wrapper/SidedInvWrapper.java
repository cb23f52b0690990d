/* Stand-in for Forge's SidedInvWrapper: offers one face of an ISidedInventory to automation. */
package net.minecraftforge.items.wrapper;

import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.items.IItemHandler;

public class SidedInvWrapper implements IItemHandler {

    protected final ISidedInventory inv;
    protected final EnumFacing side;

    public SidedInvWrapper(ISidedInventory inv, EnumFacing side) {
        this.inv = inv;
        this.side = side;
    }

    /** The inventory's slot behind the face's slot index, or -1 when the face has none there. */
    public static int getSlot(ISidedInventory inv, int slot, EnumFacing side) {
        int[] slots = inv.func_180463_a(side);
        return slot >= 0 && slot < slots.length ? slots[slot] : -1;
    }

    @Override
    public int getSlotLimit(int slot) {
        return inv.func_70297_j_();
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        int realSlot = getSlot(inv, slot, side);
        if (stack.func_190926_b() || realSlot == -1 || !inv.func_180462_a(realSlot, stack, side)
                || !inv.func_94041_b(realSlot, stack)) {
            return stack;
        }
        // This shares InvWrapper.insert, so it too skips the dirty marking that the real wrapper
        // does after a write.
        return InvWrapper.insert(inv, realSlot, stack, simulate, getSlotLimit(slot));
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        int realSlot = getSlot(inv, slot, side);
        if (realSlot == -1 || !inv.func_180461_b(realSlot, inv.func_70301_a(realSlot), side)) {
            return ItemStack.field_190927_a;
        }
        return InvWrapper.extract(inv, realSlot, amount, simulate);
    }
}
