/*
 * Checks the two helpers the compressor patches call. BigStackInserter.insert runs directly on
 * plain inventories in this test's own loader. FixProgress.addProgress is checked both inside the
 * started host, through the infinity compressor, and directly against a recipe field shaped like
 * another version. Checks that need the host sit in nested Runnable classes, which Host.start
 * loads through its class loader.
 */
package com.lanbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import com.blakebr0.extendedcrafting.tile.TileCompressor;

import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import wanion.avaritiaddons.block.infinitycompressor.CompressorRecipe;
import wanion.avaritiaddons.block.infinitycompressor.TileEntityInfinityCompressor;

import org.junit.Test;

/** The rules that the compressor patches rest on: BigStackInserter and FixProgress. */
public class CompressorRulesTest {

    static final Item IRON = new Item("iron");
    static final Item SINGULARITY = new Item("singularity");

    @Test
    public void inserterFillsOnlyTheRoomLeftAndGivesBackWhatTheSlotDidNotKeep() {
        InventoryBasic inv = new InventoryBasic(1);
        inv.func_70299_a(0, new ItemStack(IRON, 300));
        ItemStack offered = new ItemStack(IRON, 1000);

        // With the fourth argument true the call only reports: room is 1000 - 300 = 700, so 300 of
        // the 1000 offered would come back, and the slot stays at 300.
        assertEquals(300, BigStackInserter.insert(inv, 0, offered, true, 1000).func_190916_E());
        assertEquals(300, inv.func_70301_a(0).func_190916_E());
        // Run for real, the slot rises to the limit of 1000 and the same 300 come back.
        assertEquals(300, BigStackInserter.insert(inv, 0, offered, false, 1000).func_190916_E());
        assertEquals(1000, inv.func_70301_a(0).func_190916_E());
        // With the slot full nothing fits, and the offered stack itself is returned rather than a
        // copy.
        assertSame(offered, BigStackInserter.insert(inv, 0, offered, false, 1000));
        // Unpatched in this test's loader, the quantum compressor still cuts its input to 64.
        assertEquals(936, BigStackInserter.insert(new TileCompressor(), 1, offered, false, 100000).func_190916_E());
    }

    public static class Leftover implements Runnable {
        @Override
        public void run() {
            CompressorRecipe.add(new ItemStack(IRON, 1), 100, new ItemStack(SINGULARITY, 1));
            TileEntityInfinityCompressor tile = new TileEntityInfinityCompressor();

            // The recipe costs 100. The inserts of 30 and then 250 add up to 280, which gives two
            // outputs and keeps 80 as progress rather than losing it.
            tile.func_70299_a(1, new ItemStack(IRON, 30));
            tile.func_70299_a(1, new ItemStack(IRON, 250));
            assertEquals(2, tile.func_70301_a(0).func_190916_E());
            assertEquals(80, tile.compressorRecipeField.progress);
            // 80 plus 20 is exactly the cost: a third output, progress back to 0, and with nothing
            // left over the recipe is cleared.
            tile.func_70299_a(1, new ItemStack(IRON, 20));
            assertEquals(3, tile.func_70301_a(0).func_190916_E());
            assertEquals(0, tile.compressorRecipeField.progress);
            assertNull(tile.compressorRecipeField.compressorRecipe);
        }
    }

    @Test
    public void progressKeepsLeftoverAndEndsRecipeWhenUsedUp() throws Exception {
        Host.start(null, Host.MOD, Leftover.class);
    }

    public static class Recipe {
        public int getCost() {
            return 100;
        }

        public ItemStack getResult() {
            return new ItemStack(SINGULARITY, 1);
        }
    }

    /** A recipe field of another version, without the progress and machine fields. */
    public static class FieldWithoutProgress {
        public Object compressorRecipe;
        final List<Integer> slices = new ArrayList<Integer>();

        public void addProgress(int amount) {
            slices.add(amount);
            // The recipe is nulled after every slice, yet the test still expects three slices from
            // 250.
            compressorRecipe = null;
        }
    }

    @Test
    public void progressWithoutItsFieldsIsSlicedByCost() {
        FieldWithoutProgress field = new FieldWithoutProgress();
        field.compressorRecipe = new Recipe();

        FixProgress.addProgress(field, 250);

        // 250 at a cost of 100 comes out as two full slices and a remainder of 50, in that order.
        assertEquals("[100, 100, 50]", field.slices.toString());
    }
}
