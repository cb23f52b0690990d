package com.lanbetra;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import net.minecraft.launchwrapper.Launch;

/**
 * Starts the stand-in host in this JVM, as the game starts the mod (plugin, transformer, class
 * loader), and runs test code as classes of the started game.
 */
final class Host {

    static final String[] MOD = { "com.lanbetra.LanbeTraMod" };
    static final String[] ALL_MODS = { "com.lanbetra.LanbeTraMod", "morph.avaritia.Avaritia",
            "com.blakebr0.extendedcrafting.ExtendedCrafting", "wanion.avaritiaddons.Avaritiaddons" };

    static final File CONFIG = new File("config", "lanbetra.cfg");

    /** What the last start printed on standard error. */
    static String err;

    private Host() {
    }

    /**
     * Writes config/lanbetra.cfg (removes it when config is null), starts the host with these
     * mods, then runs each body through the host's class loader. Returns standard out.
     */
    @SafeVarargs
    static String start(String config, String[] mods, Class<? extends Runnable>... bodies) throws Exception {
        // The file is removed first so an earlier start's file never carries over. With null, the
        // mod writes its defaults.
        CONFIG.delete();
        if (config != null) {
            CONFIG.getParentFile().mkdirs();
            Files.write(CONFIG.toPath(), config.getBytes("UTF-8"));
        }
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Output is UTF-8 because the self-check prints Chinese. The finally restores the streams
        // even when a body fails.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        System.setErr(new PrintStream(errors, true, "UTF-8"));
        try {
            Launch.main(mods);
            // Each body is loaded anew by name through the host's loader, so it and everything it
            // touches see the transformed classes.
            for (Class<? extends Runnable> body : bodies) {
                ((Runnable) Launch.classLoader.loadClass(body.getName()).newInstance()).run();
            }
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
        }
        // This is set only after a normal finish. When start throws, err still holds the previous
        // start's output.
        err = errors.toString("UTF-8");
        return out.toString("UTF-8");
    }
}
