/*
 * Starts the host with all four mods and drives each compressor as automation does, through the
 * item-handler capability of a chosen face. One test only reads the self-check printed at start.
 * The others pass a nested Runnable to Host.start, so the machines are built from the host's
 * classes. Each stub machine holds 64 a slot, so counts above 64 in these checks show the raised
 * limit at work.
 */
package com.lanbetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.blakebr0.extendedcrafting.tile.TileCompressor;

import morph.avaritia.tile.TileNeutroniumCompressor;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import wanion.avaritiaddons.block.infinitycompressor.CompressorRecipe;
import wanion.avaritiaddons.block.infinitycompressor.TileEntityInfinityCompressor;

import org.junit.Test;

/** Automation pushes into the three compressors through getCapability, as a pipe or ME interface does. */
public class CompressorTest {

    static final Item IRON = new Item("iron");
    static final Item GOLD = new Item("gold");
    static final Item SINGULARITY = new Item("singularity");

    @Test
    public void selfCheckReportsAllThreeMachinesPatched() throws Exception {
        String out = Host.start(null, Host.ALL_MODS);

        assertTrue(out.contains("无尽贪婪 中子素压缩机：已修补"));
        assertTrue(out.contains("合成拓展 量子压缩机：已修补"));
        assertTrue(out.contains("合成拓展 量子压缩机：进料面已放开"));
        assertTrue(out.contains("无尽箱子 无尽压缩机：已修补"));
        assertTrue(out.contains("无尽箱子 无尽压缩机：进度累加已改写"));
        // Nothing may be printed on standard error during the start.
        assertEquals("", Host.err);
    }

    public static class Neutronium implements Runnable {
        @Override
        public void run() {
            TileNeutroniumCompressor tile = new TileNeutroniumCompressor();
            IItemHandler top = tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.UP);
            IItemHandler north = tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.NORTH);

            // 100000 is the default stack_limit, since Host.start with a null config leaves no
            // config file.
            assertEquals(100000, top.getSlotLimit(0));
            assertTrue(top.insertItem(0, new ItemStack(IRON, 1000), false).func_190926_b());
            assertEquals(1000, tile.func_70301_a(0).func_190916_E());
            ItemStack gold = new ItemStack(GOLD, 5);
            // Gold differs from the iron already in the slot, so the very stack offered comes
            // back.
            assertSame(gold, top.insertItem(0, gold, false));
            // On the north face, handler slot 0 maps to the machine's output slot 1, which refuses
            // inserts.
            assertSame(gold, north.insertItem(0, gold, false));
            assertEquals(1000, tile.func_70301_a(0).func_190916_E());
        }
    }

    @Test
    public void neutroniumTopFaceTakesWholeStack() throws Exception {
        Host.start(null, Host.ALL_MODS, Neutronium.class);
    }

    public static class Quantum implements Runnable {
        @Override
        public void run() {
            TileCompressor tile = new TileCompressor();
            for (EnumFacing face : EnumFacing.values()) {
                // The stub gives the bottom face only slot 0 and every other face only slot 1, yet
                // every face is expected to list all three here.
                assertArrayEquals(new int[] { 0, 1, 2 }, tile.func_180463_a(face));
            }
            IItemHandler below = tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.DOWN);

            // On the bottom face, handler slot 1 is machine slot 1, the input, and all 1000 fit in
            // one insert.
            assertTrue(below.insertItem(1, new ItemStack(IRON, 1000), false).func_190926_b());
            assertEquals(1000, tile.func_70301_a(1).func_190916_E());
            ItemStack catalyst = new ItemStack(GOLD, 1);
            // Slot 2, the catalyst, still refuses automation, so the gold comes back unchanged.
            assertSame(catalyst, below.insertItem(2, catalyst, false));
            // Six outputs and six faces: each face extracts one through handler slot 0, which is
            // now the output on every face, so slot 0 ends empty.
            tile.func_70299_a(0, new ItemStack(SINGULARITY, 6));
            for (EnumFacing face : EnumFacing.values()) {
                IItemHandler handler = tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, face);
                assertEquals(1, handler.extractItem(0, 1, false).func_190916_E());
            }
            assertTrue(tile.func_70301_a(0).func_190926_b());
            // The inventory limit itself reads 100000, not the stub's 64.
            assertEquals(100000, tile.func_70297_j_());
        }
    }

    @Test
    public void quantumTakesFromEveryFaceButNotTheCatalyst() throws Exception {
        Host.start(null, Host.ALL_MODS, Quantum.class);
    }

    public static class Infinity implements Runnable {
        @Override
        public void run() {
            CompressorRecipe.add(new ItemStack(IRON, 1), 100, new ItemStack(SINGULARITY, 1));
            CompressorRecipe.add(new ItemStack(GOLD, 1), 100, new ItemStack(SINGULARITY, 1));
            TileEntityInfinityCompressor tile = new TileEntityInfinityCompressor();
            IItemHandler handler = tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.UP);

            // Both recipes cost 100, and input slot 1 reports the raised limit.
            assertEquals(100000, handler.getSlotLimit(1));
            // 250 iron turn at once into 2 outputs, with 50 kept as progress.
            assertTrue(handler.insertItem(1, new ItemStack(IRON, 250), false).func_190926_b());
            assertEquals(2, tile.func_70301_a(0).func_190916_E());
            assertEquals(50, tile.compressorRecipeField.progress);
            ItemStack gold = new ItemStack(GOLD, 300);
            // An insert into slot 2 refuses the gold and returns the same object.
            assertSame(gold, handler.insertItem(2, gold, false));

            // With 64 outputs already present, the 100 iron are still taken but no output is
            // added; progress grows from 50 to 150 instead.
            tile.func_70299_a(0, new ItemStack(SINGULARITY, 64));
            assertTrue(handler.insertItem(1, new ItemStack(IRON, 100), false).func_190926_b());
            assertEquals(64, tile.func_70301_a(0).func_190916_E());
            assertEquals(150, tile.compressorRecipeField.progress);
        }
    }

    @Test
    public void infinityTurnsOneBigStackIntoManyOutputs() throws Exception {
        Host.start(null, Host.ALL_MODS, Infinity.class);
    }
}
