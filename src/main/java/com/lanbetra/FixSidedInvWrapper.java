/*
 * Exposes one face of a sided inventory with every slot reporting the configured limit; inserts
 * that pass the face mapping and both inventory checks go to BigStackInserter with that limit.
 */
package com.lanbetra;

import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

/**
 * 按面包装机器库存的 SidedInvWrapper：每个面的槽位上限钉到配置值，插入走 BigStackInserter。
 * 插入失败时记录一次原因（没有可用输入槽，或槽位拒绝了该物品）。
 */
public class FixSidedInvWrapper extends SidedInvWrapper {

    public FixSidedInvWrapper(ISidedInventory inv, EnumFacing side) {
        super(inv, side);
    }

    @Override
    public int getSlotLimit(int slot) {
        return FixConfig.getLimit();
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.func_190926_b()) {
            return ItemStack.field_190927_a;
        }
        // A result of -1 means this face maps no slot at this index, so the whole stack is handed
        // back as the remainder.
        int realSlot = getSlot(inv, slot, side);
        String name = inv.getClass().getSimpleName();
        if (realSlot == -1) {
            // Logging is skipped when simulating, and the key carries the class name (plus the
            // slot for rejections), so each machine and slot keeps its own key.
            if (!simulate) FixLog.once("sided-empty-" + name, name + " 的 " + side + " 面没有可用的输入槽（AE 的 ME 接口要贴在机器的进料面）。");
            return stack;
        }
        if (!inv.func_180462_a(realSlot, stack, side) || !inv.func_94041_b(realSlot, stack)) {
            if (!simulate) FixLog.once("sided-reject-" + name + "-" + realSlot,
                    name + " 的槽 " + realSlot + "(" + side + " 面) 拒绝了 " + stack.func_82833_r()
                    + "：请确认 ME 接口贴的是进料面、机器里没有残留别的物品、输出槽没满。");
            return stack;
        }
        return BigStackInserter.insert(inv, realSlot, stack, simulate, FixConfig.getLimit());
    }
}
