/*
 * Opens the neutronium and quantum compressors' screens inside the host and checks the player side
 * of the patch. Machine slots become FixSlot, report the configured limit and cap what one take
 * removes. Whatever does not fit goes back to the slot, then to the inventory, then to the ground.
 * quantumInput is shared setup for three of the checks, and one test writes player_take_limit -1
 * to lift the cap.
 */
package com.lanbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.blakebr0.extendedcrafting.client.container.ContainerCompressor;
import com.blakebr0.extendedcrafting.tile.TileCompressor;

import morph.avaritia.container.ContainerNeutroniumCompressor;
import morph.avaritia.tile.TileNeutroniumCompressor;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;

import org.junit.Test;

/** The compressors' screens, opened by a player. */
public class ScreenTest {

    static final Item IRON = new Item("iron");
    static final Item GOLD = new Item("gold");

    /** The machine slots come first, then the player's 36. */
    static void assertSlots(Container container, int machineSlots) {
        assertEquals(machineSlots + 36, container.field_75151_b.size());
        for (int i = 0; i < container.field_75151_b.size(); i++) {
            // Exact class comparison: player slots must stay plain Slot, and every machine slot
            // must be FixSlot.
            assertSame(i < machineSlots ? FixSlot.class : Slot.class, container.field_75151_b.get(i).getClass());
        }
    }

    /** Opens the quantum compressor's screen and returns its input slot, holding 1000. */
    static Slot quantumInput(EntityPlayer player) {
        TileCompressor tile = new TileCompressor();
        // Filled before the screen opens; the later check of 936 after a take of 64 shows all 1000
        // were stored.
        tile.func_70299_a(1, new ItemStack(IRON, 1000));
        // Container index 1 is the machine's input slot, since the machine slots are added first,
        // in tile order.
        return new ContainerCompressor(player.field_71071_by, tile).field_75151_b.get(1);
    }

    public static class Open implements Runnable {
        @Override
        public void run() {
            EntityPlayer player = new EntityPlayer();
            assertSlots(new ContainerNeutroniumCompressor(player.field_71071_by, new TileNeutroniumCompressor()), 2);
            Slot input = quantumInput(player);
            assertSlots(new ContainerCompressor(player.field_71071_by, new TileCompressor()), 3);

            // The slot reports 100000, a request for 1000 yields only the default take cap of 64,
            // and 1000 - 64 = 936 remain.
            assertEquals(100000, input.func_75219_a());
            assertEquals(64, input.func_75209_a(1000).func_190916_E());
            assertEquals(936, input.func_75211_c().func_190916_E());
            // The self-check again, after the screens were opened.
            new LanbeTraMod().loadComplete(new FMLLoadCompleteEvent());
        }
    }

    @Test
    public void machineSlotsHoldTheLimitAndCapWhatThePlayerTakes() throws Exception {
        String out = Host.start(null, Host.ALL_MODS, Open.class);

        assertTrue(out.contains("无尽贪婪 中子素压缩机界面：已修补，玩家单次只能拿走 64 个。"));
        assertTrue(out.contains("合成拓展 量子压缩机界面：已修补，玩家单次只能拿走 64 个。"));
    }

    public static class TakeAll implements Runnable {
        @Override
        public void run() {
            // With player_take_limit -1, a single request takes all 1000.
            assertEquals(1000, quantumInput(new EntityPlayer()).func_75209_a(1000).func_190916_E());
        }
    }

    @Test
    public void takeLimitOfMinusOneTakesAll() throws Exception {
        Host.start("stack_limit = 100000\nplayer_take_limit = -1\n", Host.ALL_MODS, TakeAll.class);
    }

    public static class Overflow implements Runnable {
        @Override
        public void run() {
            EntityPlayer player = new EntityPlayer();
            Slot slot = quantumInput(player);
            // The overflow checks start from an empty input slot.
            slot.func_75215_d(ItemStack.field_190927_a);

            // Taking 100 iron: the player keeps 64, and the 36 over the cap return to the empty
            // slot.
            assertEquals(64, slot.func_190901_a(player, new ItemStack(IRON, 100)).func_190916_E());
            assertEquals(36, slot.func_75211_c().func_190916_E());
            // Another 100 iron: 36 more return, and the slot now holds 72.
            slot.func_190901_a(player, new ItemStack(IRON, 100));
            assertEquals(72, slot.func_75211_c().func_190916_E());
            // Gold cannot join the iron in the slot, so its 36 extra go to the player's first free
            // inventory slot, index 0.
            slot.func_190901_a(player, new ItemStack(GOLD, 100));
            assertEquals(36, player.field_71071_by.func_70301_a(0).func_190916_E());
            for (int i = 1; i < 36; i++) {
                player.field_71071_by.func_70299_a(i, new ItemStack(IRON, 1));
            }
            // With all 36 inventory slots filled, the 36 extra gold are dropped instead.
            slot.func_190901_a(player, new ItemStack(GOLD, 100));
            assertEquals(36, player.dropped.get(0).func_190916_E());
        }
    }

    @Test
    public void overflowGoesBackToSlotThenInventoryThenGround() throws Exception {
        Host.start(null, Host.ALL_MODS, Overflow.class);
    }
}
