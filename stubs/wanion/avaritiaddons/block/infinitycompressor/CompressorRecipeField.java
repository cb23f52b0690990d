/* Stand-in for the infinity compressor's recipe in progress and how far along it is. */
package wanion.avaritiaddons.block.infinitycompressor;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

public class CompressorRecipeField {

    public CompressorRecipe compressorRecipe;
    public int progress;
    public final TileEntityInfinityCompressor tileEntityInfinityCompressor;

    public CompressorRecipeField(TileEntityInfinityCompressor tileEntityInfinityCompressor) {
        this.tileEntityInfinityCompressor = tileEntityInfinityCompressor;
    }

    /** Whether stack is the material of the recipe in progress, or of any recipe when none is. */
    public boolean matches(ItemStack stack) {
        return compressorRecipe != null ? compressorRecipe.takes(stack) : CompressorRecipe.find(stack) != null;
    }

    /**
     * Adds material to the recipe in progress. Once the cost is reached, one output goes into slot 0
     * if it fits there, and the recipe ends with its progress, whatever was added beyond the cost.
     */
    public void addProgress(int amount) {
        progress += amount;
        ItemStack output = tileEntityInfinityCompressor.func_70301_a(0);
        ItemStack result = compressorRecipe.getResult();
        if (progress < compressorRecipe.getCost()
                || !output.func_190926_b() && !ItemHandlerHelper.canItemStacksStack(output, result)) {
            return;
        }
        if (output.func_190926_b()) {
            tileEntityInfinityCompressor.func_70299_a(0, result.func_77946_l());
        } else {
            output.func_190917_f(result.func_190916_E());
        }
        progress = 0;
        compressorRecipe = null;
    }
}
