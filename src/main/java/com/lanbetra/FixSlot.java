/*
 * A container slot whose capacity comes from the configuration and which trims what a player takes
 * to a configured take limit, sending the excess back to the slot or to the player.
 */
package com.lanbetra;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/**
 * 把槽位堆叠上限抬到配置值；玩家单次从槽位取出的数量受配置的取出上限限制。
 */
public class FixSlot extends Slot {

    public FixSlot(IInventory inventoryIn, int index, int xPosition, int yPosition) {
        super(inventoryIn, index, xPosition, yPosition);
    }

    @Override
    public int func_178170_b(ItemStack stack) {
        int limit = FixConfig.getLimit();
        // An empty stack gets the configured limit; otherwise it gets the larger of that limit and
        // the stack's own func_77976_d value, so a limit of 16 with a value of 64 gives 64.
        return stack.func_190926_b() ? limit : Math.max(limit, stack.func_77976_d());
    }

    @Override
    public int func_75219_a() {
        return FixConfig.getLimit();
    }

    @Override
    public ItemStack func_75209_a(int amount) {
        int cap = FixConfig.getPlayerTakeLimit();
        // A take limit of zero or less disables clamping; with a cap of 64, a request for 200
        // becomes 64.
        if (cap > 0 && amount > cap) amount = cap;
        return super.func_75209_a(amount);
    }

    @Override
    public ItemStack func_190901_a(EntityPlayer player, ItemStack stack) {
        // 超过取出上限的部分拆出来：槽位空就放回槽位，同类就合并回槽位，否则塞进玩家背包。
        int cap = FixConfig.getPlayerTakeLimit();
        if (cap > 0 && !stack.func_190926_b() && stack.func_190916_E() > cap) {
            // With a cap of 64 and a stack of 200, 136 are split off, and the stack passed on to
            // super keeps 64.
            ItemStack overflow = stack.func_77979_a(stack.func_190916_E() - cap);
            ItemStack current = this.func_75211_c();
            if (current.func_190926_b()) {
                this.func_75215_d(overflow);
            } else if (ItemStack.func_179545_c(current, overflow) && ItemStack.func_77970_a(current, overflow)) {
                current.func_190917_f(overflow.func_190916_E());
                this.func_75218_e();
            } else if (player != null && !player.field_71071_by.func_70441_a(overflow)) {
                // 背包塞不下就扔地上
                player.func_71019_a(overflow, false);
            }
        }
        return super.func_190901_a(player, stack);
    }
}
