/* Stand-in for the quantum compressor's screen: its three machine slots, then the player's. */
package com.blakebr0.extendedcrafting.client.container;

import com.blakebr0.extendedcrafting.tile.TileCompressor;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

public class ContainerCompressor extends Container {

    public ContainerCompressor(InventoryPlayer playerInventory, TileCompressor tile) {
        func_75146_a(new Slot(tile, 0, 135, 52));
        func_75146_a(new Slot(tile, 1, 65, 52));
        func_75146_a(new Slot(tile, 2, 38, 52));
        for (int i = 0; i < 36; i++) {
            func_75146_a(new Slot(playerInventory, i, 8 + i % 9 * 18, 112 + i / 9 * 18));
        }
    }
}
