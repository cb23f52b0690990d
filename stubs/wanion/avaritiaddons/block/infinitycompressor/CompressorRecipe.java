/* Stand-in for a compressor recipe: cost items of one input make one result. Recipes are added by the caller. */
package wanion.avaritiaddons.block.infinitycompressor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

public class CompressorRecipe {

    private static final List<CompressorRecipe> RECIPES = new ArrayList<CompressorRecipe>();

    private final ItemStack input;
    private final int cost;
    private final ItemStack result;

    private CompressorRecipe(ItemStack input, int cost, ItemStack result) {
        this.input = input;
        this.cost = cost;
        this.result = result;
    }

    public static void add(ItemStack input, int cost, ItemStack result) {
        RECIPES.add(new CompressorRecipe(input, cost, result));
    }

    static CompressorRecipe find(ItemStack stack) {
        for (CompressorRecipe recipe : RECIPES) {
            if (recipe.takes(stack)) {
                return recipe;
            }
        }
        return null;
    }

    boolean takes(ItemStack stack) {
        return ItemHandlerHelper.canItemStacksStack(input, stack);
    }

    public int getCost() {
        return cost;
    }

    public ItemStack getResult() {
        return result;
    }
}
