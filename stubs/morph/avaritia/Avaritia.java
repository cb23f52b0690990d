/* Stand-in for the Avaritia mod: registers its neutronium compressor at pre-init. */
package morph.avaritia;

import morph.avaritia.tile.TileNeutroniumCompressor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(modid = "avaritia")
public class Avaritia {

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Registering the machine loads its tile class, as the mod's registration does.
        System.out.println("[avaritia] registered " + TileNeutroniumCompressor.class.getName());
    }
}
