/* Stand-in for Minecraft's Container: the slots of an open screen. */
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class Container {

    /** inventorySlots */
    public final List<Slot> field_75151_b = new ArrayList<Slot>();

    /** addSlotToContainer */
    protected Slot func_75146_a(Slot slot) {
        field_75151_b.add(slot);
        return slot;
    }
}
