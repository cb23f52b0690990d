/* Stand-in for the ExtendedCrafting mod: registers its quantum compressor at pre-init. */
package com.blakebr0.extendedcrafting;

import com.blakebr0.extendedcrafting.tile.TileCompressor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(modid = "extendedcrafting")
public class ExtendedCrafting {

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Registering the machine loads its tile class, as the mod's registration does.
        System.out.println("[extendedcrafting] registered " + TileCompressor.class.getName());
    }
}
