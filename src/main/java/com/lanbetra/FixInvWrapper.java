/*
 * An item handler for the compressors that replaces InvWrapper's per-slot cap with the configured
 * limit and screens each insert before handing it to BigStackInserter. The stack comes back
 * unchanged when the slot index is out of range, when func_94041_b refuses it, or when FixInfinity
 * reports a recipe mismatch. Logging happens only for real inserts, never simulated ones.
 */
package com.lanbetra;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.wrapper.InvWrapper;

/**
 * 压缩机用的物品接口：单格上限取配置值，插入前先检查槽位是否接受这个物品，
 * 无尽压缩机还要检查材料和机器里的配方是否对得上。
 */
public class FixInvWrapper extends InvWrapper {

    public FixInvWrapper(IInventory inv) {
        super(inv);
    }

    @Override
    public int getSlotLimit(int slot) {
        // Returns the same value for every slot index.
        return FixConfig.getLimit();
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.func_190926_b()) {
            return ItemStack.field_190927_a;
        }
        IInventory inv = getInv();
        if (slot < 0 || slot >= inv.func_70302_i_()) {
            // Returning the input stack tells the caller that nothing was inserted.
            return stack;
        }
        if (!inv.func_94041_b(slot, stack)) {
            if (!simulate) {
                // The key includes the class and slot, so each refusing slot is logged once per
                // run.
                FixLog.once("inv-reject-" + inv.getClass().getSimpleName() + "-" + slot,
                        inv.getClass().getSimpleName() + " 的槽 " + slot + " 拒绝了 " + stack.func_82833_r()
                                + "：请确认机器里没有残留别的物品、输出槽没满。");
            }
            return stack;
        }
        if (FixInfinity.isInfinityCompressor(inv) && !simulate) {
            // 只在真正插入时记录前几次进料。
            FixLog.firstFew("infinity-insert", 5,
                    "无尽压缩机收到 " + stack.func_190916_E() + " 个 " + stack.func_82833_r()
                            + "（槽 " + slot + "）。");
        }
        if (!FixInfinity.willConsume(inv, stack)) {
            // 配方对不上时原样退回，不然会被无尽压缩机的垃圾桶模式直接销毁。
            if (!simulate) {
                FixLog.once("infinity-mismatch-" + slot,
                        "无尽压缩机不收 " + stack.func_82833_r()
                                + "：机器里的配方认的是别的材料，已原样退回（不然会被垃圾桶模式直接销毁）。"
                                + "请先把机器里的配方清掉，或者把样板换成对得上的材料。");
            }
            return stack;
        }
        // Only stacks that passed every check reach here, capped by the same limit getSlotLimit
        // reports.
        return BigStackInserter.insert(inv, slot, stack, simulate, FixConfig.getLimit());
    }
}
