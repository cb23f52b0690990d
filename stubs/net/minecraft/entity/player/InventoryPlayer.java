/* Stand-in for Minecraft's InventoryPlayer: the player's 36 slots. */
package net.minecraft.entity.player;

import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;

public class InventoryPlayer extends InventoryBasic {

    public InventoryPlayer() {
        super(36);
    }

    /** addItemStackToInventory: puts the stack into the first empty slot; false when there is none. */
    public boolean func_70441_a(ItemStack stack) {
        // Unlike Minecraft, this never tops up matching stacks first.
        for (int i = 0; i < func_70302_i_(); i++) {
            if (func_70301_a(i).func_190926_b()) {
                func_70299_a(i, stack.func_77946_l());
                stack.func_190920_e(0);
                return true;
            }
        }
        return false;
    }
}
