/* Stand-in for Forge's InvWrapper: offers an IInventory to automation, slot by slot. */
package net.minecraftforge.items.wrapper;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

public class InvWrapper implements IItemHandler {

    private final IInventory inv;

    public InvWrapper(IInventory inv) {
        this.inv = inv;
    }

    public IInventory getInv() {
        return inv;
    }

    @Override
    public int getSlotLimit(int slot) {
        return inv.func_70297_j_();
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.func_190926_b() || !inv.func_94041_b(slot, stack)) {
            return stack;
        }
        return insert(inv, slot, stack, simulate, getSlotLimit(slot));
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return extract(inv, slot, amount, simulate);
    }

    /** Merges stack into the slot up to limit and the item's own stack size; returns what is left. */
    static ItemStack insert(IInventory inv, int slot, ItemStack stack, boolean simulate, int limit) {
        ItemStack existing = inv.func_70301_a(slot);
        if (!existing.func_190926_b() && !ItemHandlerHelper.canItemStacksStack(stack, existing)) {
            return stack;
        }
        int move = Math.min(Math.min(limit, stack.func_77976_d()) - existing.func_190916_E(), stack.func_190916_E());
        if (move <= 0) {
            return stack;
        }
        if (!simulate) {
            ItemStack merged = stack.func_77946_l();
            merged.func_190920_e(existing.func_190916_E() + move);
            // Unlike the real wrapper, nothing here marks the inventory dirty after this write.
            inv.func_70299_a(slot, merged);
        }
        ItemStack rest = stack.func_77946_l();
        rest.func_190920_e(stack.func_190916_E() - move);
        return rest;
    }

    static ItemStack extract(IInventory inv, int slot, int amount, boolean simulate) {
        ItemStack taken = inv.func_70301_a(slot).func_77946_l();
        taken.func_190920_e(Math.min(amount, taken.func_190916_E()));
        if (!simulate && !taken.func_190926_b()) {
            // The caller gets this copy, not the stack the inventory's own decrement returns,
            // which is what the real wrapper gives back.
            inv.func_70298_a(slot, taken.func_190916_E());
        }
        return taken;
    }
}
