/* Stand-in for Forge's ItemHandlerHelper. */
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;

public class ItemHandlerHelper {

    /** Same item, same tags. */
    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        return ItemStack.func_179545_c(a, b) && ItemStack.func_77970_a(a, b);
    }
}
