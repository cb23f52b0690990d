/* Stand-in for Minecraft's Slot: one slot of an inventory as a screen shows it to the player. */
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class Slot {

    private final IInventory inventory;
    private final int index;

    /** The screen position (x, y) is not kept: nothing is drawn. */
    public Slot(IInventory inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
    }

    /** getStack */
    public ItemStack func_75211_c() {
        return inventory.func_70301_a(index);
    }

    /** putStack */
    public void func_75215_d(ItemStack stack) {
        inventory.func_70299_a(index, stack);
        func_75218_e();
    }

    /** onSlotChanged */
    public void func_75218_e() {
        inventory.func_70296_d();
    }

    /** getSlotStackLimit */
    public int func_75219_a() {
        return inventory.func_70297_j_();
    }

    /** getItemStackLimit */
    public int func_178170_b(ItemStack stack) {
        return func_75219_a();
    }

    /** decrStackSize: what a click takes out of the slot. */
    public ItemStack func_75209_a(int amount) {
        return inventory.func_70298_a(index, amount);
    }

    /** onTake: the player has taken stack out of this slot. */
    public ItemStack func_190901_a(EntityPlayer player, ItemStack stack) {
        func_75218_e();
        return stack;
    }
}
