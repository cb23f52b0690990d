/* Stand-in for the Avaritiaddons mod: registers its infinity compressor at pre-init. */
package wanion.avaritiaddons;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import wanion.avaritiaddons.block.infinitycompressor.TileEntityInfinityCompressor;

@Mod(modid = "avaritiaddons")
public class Avaritiaddons {

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Registering the machine loads its tile class, as the mod's registration does.
        System.out.println("[avaritiaddons] registered " + TileEntityInfinityCompressor.class.getName());
    }
}
