/*
 * Puts an incoming stack into one inventory slot under a caller-given cap that may exceed normal
 * stack size, and returns what did not fit. Simulated calls only compute the leftover; real calls
 * write the merged stack, then read the slot back through acceptedCount so the remainder reflects
 * what the inventory kept.
 */
package com.lanbetra;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

/** 压缩机输入槽放超标叠放物的共用逻辑。 */
public final class BigStackInserter {

    private BigStackInserter() {
    }

    /**
     * 把 stack 放进 inv 的 slot，单格上限 = 机器配置的 slotLimit。
     *
     * @param simulate true=只预演；false=真把东西合进机器。
     * @return 剩下没装进去的；全装进去时返回 ItemStack.EMPTY。
     */
    public static ItemStack insert(IInventory inv, int slot, ItemStack stack, boolean simulate, int slotLimit) {
        ItemStack existing = inv.func_70301_a(slot);
        // limit starts as the cap and shrinks to the free room once an existing stack is counted.
        int limit = slotLimit;
        String name = inv.getClass().getSimpleName();

        if (!existing.func_190926_b()) {
            if (existing.func_190916_E() >= limit) {
                if (!simulate) {
                    FixLog.once("full-" + name + "-" + slot,
                            name + " 的槽 " + slot + " 已经装满（" + existing.func_190916_E()
                                    + " 个 " + existing.func_82833_r() + "）。");
                }
                return stack;
            }
            if (!ItemHandlerHelper.canItemStacksStack(stack, existing)) {
                if (!simulate) {
                    FixLog.once("mismatch-" + name + "-" + slot,
                            name + " 的槽 " + slot + " 里已经有 " + existing.func_82833_r()
                                    + "，装不下 " + stack.func_82833_r() + "：请先把输入槽清空再送料。");
                }
                return stack;
            }
            // Example: a cap of 1000 with 600 already present leaves room for 400.
            limit -= existing.func_190916_E();
        }

        // A non-empty slot reaches this point only when room is left, so this catches an empty
        // slot with a cap of zero or below.
        if (limit <= 0) {
            return stack;
        }

        int move = Math.min(limit, stack.func_190916_E());
        if (simulate) {
            if (move >= stack.func_190916_E()) {
                return ItemStack.field_190927_a;
            }
            ItemStack rest = stack.func_77946_l();
            rest.func_190920_e(stack.func_190916_E() - move);
            return rest;
        }

        // Item and tags come from the incoming stack, with the count set to the old count plus
        // move; an empty slot contributes zero.
        ItemStack merged = stack.func_77946_l();
        merged.func_190920_e(existing.func_190916_E() + move);
        inv.func_70299_a(slot, merged);
        inv.func_70296_d();

        // 自校验：读回槽里实际进去了多少，没收下的部分退回。
        int accepted = acceptedCount(inv, slot, existing, stack, move);
        if (accepted < move) {
            FixLog.once("clamped-" + name + "-" + slot,
                    name + " 的槽 " + slot + " 只收下了 " + accepted
                            + " 个（送来 " + stack.func_190916_E()
                            + " 个）：多出来的部分已经退回，不会凭空消失。");
        }

        // Continuing the example, sending 512 moves 400; if all 400 read back, 112 are returned.
        if (accepted >= stack.func_190916_E()) {
            return ItemStack.field_190927_a;
        }
        ItemStack rest = stack.func_77946_l();
        rest.func_190920_e(stack.func_190916_E() - accepted);
        return rest;
    }

    /** 读回实际存下的堆，算出确实收进去多少个，作为返回值与返还依据。 */
    private static int acceptedCount(IInventory inv, int slot, ItemStack before, ItemStack stack, int move) {
        ItemStack after = inv.func_70301_a(slot);
        if (after.func_190926_b()) {
            return before.func_190926_b() ? move : 0;
        }
        if (!ItemHandlerHelper.canItemStacksStack(after, stack)) {
            return 0;
        }
        // Only growth over the earlier count is credited, capped at move, so a clamped write hands
        // the untaken part back to the caller.
        int delta = after.func_190916_E() - before.func_190916_E();
        return delta <= 0 ? 0 : Math.min(move, delta);
    }
}
