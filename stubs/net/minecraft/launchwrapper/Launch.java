/*
 * Stand-in for launchwrapper's Launch, the host that starts the game: it does Forge's part for a
 * coremod and its mods and no more. Usage: Launch <@Mod class> [<@Mod class> ...]
 */
package net.minecraft.launchwrapper;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Manifest;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

public class Launch {

    /** The loader of the last start, through which the game's and the mods' classes are defined. */
    public static LaunchClassLoader classLoader;

    public static void main(String[] args) throws Exception {
        List<URL> sources = new ArrayList<URL>();
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            sources.add(new File(path).toURI().toURL());
        }
        classLoader = new LaunchClassLoader(sources.toArray(new URL[0]));

        // Coremods: every FMLCorePlugin named in a manifest on the classpath.
        for (URL url : Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
            Manifest manifest = new Manifest(url.openStream());
            String pluginName = manifest.getMainAttributes().getValue("FMLCorePlugin");
            if (pluginName != null) {
                IFMLLoadingPlugin plugin = (IFMLLoadingPlugin) classLoader.loadClass(pluginName).newInstance();
                // Unlike FML, only the transformers are taken from the plugin; injectData and the
                // plugin's other classes are never called.
                for (String transformer : plugin.getASMTransformerClass()) {
                    classLoader.registerTransformer(transformer);
                }
            }
        }
        // The game itself starts before any mod.
        Class.forName("net.minecraft.item.ItemStack", true, classLoader);

        List<Object> mods = new ArrayList<Object>();
        Set<String> modids = new HashSet<String>();
        for (String modClass : args) {
            Class<?> cls = classLoader.loadClass(modClass);
            modids.add(cls.getAnnotation(Mod.class).modid());
            mods.add(cls.newInstance());
        }
        Loader.setMods(modids);
        fire(mods, new FMLPreInitializationEvent());
        // Forge also fires init and post-init between these two events.
        fire(mods, new FMLLoadCompleteEvent());
    }

    /** Calls each mod's @Mod.EventHandler methods that take this event. */
    private static void fire(List<Object> mods, Object event) throws Exception {
        for (Object mod : mods) {
            for (Method method : mod.getClass().getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class)
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(mod, event);
                }
            }
        }
    }
}
