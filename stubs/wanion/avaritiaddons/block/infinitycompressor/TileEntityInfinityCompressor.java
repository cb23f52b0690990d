/*
 * Stand-in for Avaritiaddons' infinity compressor: slot 0 output, 1..242 input. What lands in an
 * input slot is consumed at once into the recipe's progress; material of no recipe is destroyed.
 */
package wanion.avaritiaddons.block.infinitycompressor;

import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

public class TileEntityInfinityCompressor extends InventoryBasic {

    public final CompressorRecipeField compressorRecipeField = new CompressorRecipeField(this);

    public TileEntityInfinityCompressor() {
        super(243);
    }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) {
        return index != 0;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        if (index == 0 || stack.func_190926_b()) {
            super.func_70299_a(index, stack);
        } else if (compressorRecipeField.matches(stack)) {
            if (compressorRecipeField.compressorRecipe == null) {
                compressorRecipeField.compressorRecipe = CompressorRecipe.find(stack);
            }
            compressorRecipeField.addProgress(stack.func_190916_E());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            return (T) new InvWrapper(this);
        }
        return null;
    }
}
