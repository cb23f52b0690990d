/*
 * Stand-in for ExtendedCrafting's quantum compressor: slot 0 output, 1 input, 2 catalyst, which
 * only a player puts in. The bottom face offers the output, the others the input; 64 a slot.
 */
package com.blakebr0.extendedcrafting.tile;

import net.minecraft.inventory.ISidedInventory;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

public class TileCompressor extends InventoryBasic implements ISidedInventory {

    public TileCompressor() {
        super(3);
    }

    @Override
    public int func_70297_j_() {
        return 64;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        if (stack.func_190916_E() > func_70297_j_()) {
            stack.func_190920_e(func_70297_j_());
        }
        super.func_70299_a(index, stack);
    }

    @Override
    public int[] func_180463_a(EnumFacing side) {
        return side == EnumFacing.DOWN ? new int[] { 0 } : new int[] { 1 };
    }

    @Override
    public boolean func_180462_a(int index, ItemStack stack, EnumFacing direction) {
        return index == 1;
    }

    @Override
    public boolean func_180461_b(int index, ItemStack stack, EnumFacing direction) {
        return index == 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            return (T) new SidedInvWrapper(this, facing);
        }
        return null;
    }
}
