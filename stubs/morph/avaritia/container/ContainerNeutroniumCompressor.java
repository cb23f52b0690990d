/* Stand-in for the neutronium compressor's screen: its two machine slots, then the player's. */
package morph.avaritia.container;

import morph.avaritia.tile.TileNeutroniumCompressor;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

public class ContainerNeutroniumCompressor extends Container {

    public ContainerNeutroniumCompressor(InventoryPlayer playerInventory, TileNeutroniumCompressor tile) {
        func_75146_a(new Slot(tile, 0, 39, 35));
        func_75146_a(new Slot(tile, 1, 117, 35));
        for (int i = 0; i < 36; i++) {
            func_75146_a(new Slot(playerInventory, i, 8 + i % 9 * 18, 84 + i / 9 * 18));
        }
    }
}
