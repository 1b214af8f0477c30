/* Plain stand-in for the game (not Minecraft): the child-first class loader that runs every game class through Mixin. */
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.spongepowered.asm.mixin.MixinEnvironment;

public class GameClassLoader extends URLClassLoader {
    private static final String[] PARENT_FIRST = {
        "java.", "jdk.", "sun.", "javax.", "org.spongepowered.", "org.objectweb.asm.", "com.google.",
        "org.junit.", "org.opentest4j.", "org.apiguardian.", "net.fabricmc.loader."
    };

    static {
        registerAsParallelCapable();
    }

    public GameClassLoader(URL[] urls, ClassLoader parent) {
        super("game", urls, parent);
    }

    static boolean parentFirst(String name) {
        for (String p : PARENT_FIRST) {
            if (name.startsWith(p)) return true;
        }
        return false;
    }

    public boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    /** The untransformed bytes of a class on the game class path, or null. */
    byte[] classBytes(String name) throws IOException {
        URL url = findResource(name.replace('.', '/') + ".class");
        if (url == null) return null;
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                c = parentFirst(name) ? getParent().loadClass(name) : findGameClass(name);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private Class<?> findGameClass(String name) throws ClassNotFoundException {
        byte[] bytes;
        try {
            bytes = classBytes(name);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        if (bytes == null) {
            bytes = Launch.transformer == null ? null
                : Launch.transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
            if (bytes == null) return getParent().loadClass(name);
        } else if (Launch.transformer != null) {
            bytes = Launch.transformer.transformClassBytes(name, name, bytes);
        }
        return defineClass(name, bytes, 0, bytes.length);
    }
}
