/*
 * Stand-in for launchwrapper's LaunchClassLoader: defines each class itself from the classpath and
 * passes its bytes through every registered transformer. The launchwrapper and FML classes that the
 * host itself uses come from the parent loader, so the host and the mods share them.
 */
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class LaunchClassLoader extends URLClassLoader {

    private static final String[] PARENT_PACKAGES = { "net.minecraft.launchwrapper.", "net.minecraftforge.fml." };

    private final ClassLoader parent = getClass().getClassLoader();
    private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();

    public LaunchClassLoader(URL[] sources) {
        super(sources, null);
    }

    public void registerTransformer(String transformerClassName) throws ReflectiveOperationException {
        // A failing transformer throws out of here and stops the start; the real loader logs it
        // and carries on.
        transformers.add((IClassTransformer) loadClass(transformerClassName).newInstance());
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        for (String prefix : PARENT_PACKAGES) {
            if (name.startsWith(prefix)) {
                return parent.loadClass(name);
            }
        }
        byte[] bytes = readClass(name);
        for (IClassTransformer transformer : transformers) {
            // Both names are the same here; the real loader remaps the second when a renaming
            // transformer is registered.
            bytes = transformer.transform(name, name, bytes);
        }
        if (bytes == null) {
            throw new ClassNotFoundException(name);
        }
        return defineClass(name, bytes, 0, bytes.length);
    }

    private byte[] readClass(String name) throws ClassNotFoundException {
        URL url = findResource(name.replace('.', '/') + ".class");
        if (url == null) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
