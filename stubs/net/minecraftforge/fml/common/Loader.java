/* Stand-in for Forge's Loader: knows which mods the host started. */
package net.minecraftforge.fml.common;

import java.util.Collections;
import java.util.Set;

public class Loader {

    private static Set<String> mods = Collections.emptySet();

    /** Called by the stand-in host with the modids of the mods it starts. */
    public static void setMods(Set<String> modids) {
        mods = modids;
    }

    public static boolean isModLoaded(String modid) {
        return mods.contains(modid);
    }
}
