/*
 * Stand-in for Avaritia's neutronium compressor: slot 0 takes material from the top face only,
 * slot 1 offers the product on the other faces; 64 a slot.
 */
package morph.avaritia.tile;

import net.minecraft.inventory.ISidedInventory;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

public class TileNeutroniumCompressor extends InventoryBasic implements ISidedInventory {

    public TileNeutroniumCompressor() {
        super(2);
    }

    @Override
    public int[] func_180463_a(EnumFacing side) {
        return side == EnumFacing.UP ? new int[] { 0 } : new int[] { 1 };
    }

    @Override
    public boolean func_180462_a(int index, ItemStack stack, EnumFacing direction) {
        return index == 0;
    }

    @Override
    public boolean func_180461_b(int index, ItemStack stack, EnumFacing direction) {
        return index == 1;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            return (T) new SidedInvWrapper(this, facing);
        }
        return null;
    }
}
