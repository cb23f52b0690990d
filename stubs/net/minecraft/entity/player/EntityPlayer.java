/* Stand-in for Minecraft's EntityPlayer: its inventory, and what it drops, kept in a list (there is no world). */
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class EntityPlayer {

    /** inventory */
    public final InventoryPlayer field_71071_by = new InventoryPlayer();

    public final List<ItemStack> dropped = new ArrayList<ItemStack>();

    /** dropItem */
    public void func_71019_a(ItemStack stack, boolean traceItem) {
        dropped.add(stack);
    }
}
