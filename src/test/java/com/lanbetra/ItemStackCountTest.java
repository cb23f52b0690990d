/*
 * Checks the patch that saves a stack's Count as an int. Stacks of 1000 and 5 are saved to NBT and
 * read back, both inside the host and in this test's own loader. The transformer is also given a
 * class that already writes Count as an int.
 */
package com.lanbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.Test;

public class ItemStackCountTest {

    /** Saves and reads back a stack of n. */
    static int roundTrip(int n) {
        Item cobblestone = new Item("cobblestone");
        NBTTagCompound saved = new ItemStack(cobblestone, n).func_77955_b(new NBTTagCompound());
        return new ItemStack(saved).func_190916_E();
    }

    public static class SaveAndLoad implements Runnable {
        @Override
        public void run() {
            assertEquals(1000, roundTrip(1000));
            // 5 fits in a byte either way, so small stacks must keep round-tripping too.
            assertEquals(5, roundTrip(5));
        }
    }

    @Test
    public void bigStackSurvivesSaveAndLoad() throws Exception {
        String out = Host.start(null, Host.MOD, SaveAndLoad.class);

        assertTrue(out.contains("[LanbeTra] OK ItemStack 的 NBT Count 已改为 int。"));
        assertTrue(out.contains("ItemStack 存档 Count 由本模组改写: 是"));
        // This test's own loader holds the game's ItemStack unpatched: 1000 reads back as -24, an empty stack.
        assertEquals(0, roundTrip(1000));
    }

    /** A class that already saves Count with the int accessors. */
    static class IntCount {
        void save(NBTTagCompound compound, int count) {
            // func_74768_a is the int setter, so there is no byte write of Count for the
            // transformer to change.
            compound.func_74768_a("Count", count);
        }
    }

    @Test
    public void countAlreadyIntIsLeftAsItIs() throws Exception {
        byte[] bytes = Files.readAllBytes(Paths.get(IntCount.class.getResource("ItemStackCountTest$IntCount.class").toURI()));

        // Passed under ItemStack's name, the bytes are examined, but with nothing to change the
        // very same array must come back; an equal copy would fail assertSame.
        assertSame(bytes, new LanbeTraTransformer().transform("x", "net.minecraft.item.ItemStack", bytes));
    }
}
