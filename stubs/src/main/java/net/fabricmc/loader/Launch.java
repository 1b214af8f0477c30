/* Plain stand-in for the game (not Minecraft): the loader's start, booting Mixin, the mod's entrypoints and the game. */
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launch {
    static GameClassLoader loader;
    static IMixinTransformer transformer;

    private Launch() {
    }

    public static void main(String[] args) throws Exception {
        ClassLoader game = boot();
        Thread.currentThread().setContextClassLoader(game);
        Class.forName("net.minecraft.client.main.Main", true, game)
            .getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Boots once per JVM and returns the game class loader. */
    public static synchronized ClassLoader boot() {
        if (loader != null) return loader;
        try {
            loader = new GameClassLoader(classPath(), Launch.class.getClassLoader());
            MixinBootstrap.init();
            JsonObject mod = readModJson();
            for (JsonElement e : mod.getAsJsonArray("mixins")) {
                // Object entries give only their config and ignore environment, which Fabric
                // Loader uses to limit a config to one side.
                Mixins.addConfiguration(e.isJsonPrimitive() ? e.getAsString()
                    : e.getAsJsonObject().get("config").getAsString());
            }
            // The side is always client here, while Fabric Loader sets it from where it runs,
            // client or dedicated server.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

            ClassLoader before = Thread.currentThread().getContextClassLoader();
            Thread.currentThread().setContextClassLoader(loader);
            try {
                JsonObject entry = mod.getAsJsonObject("entrypoints");
                run(entry, "main", "onInitialize");
                run(entry, "client", "onInitializeClient");
            } finally {
                Thread.currentThread().setContextClassLoader(before);
            }
            return loader;
        } catch (Exception e) {
            throw new IllegalStateException("boot failed", e);
        }
    }

    private static void run(JsonObject entrypoints, String kind, String method) throws Exception {
        if (entrypoints == null || !entrypoints.has(kind)) return;
        for (JsonElement e : entrypoints.getAsJsonArray(kind)) {
            // Only a class name with a no-argument constructor works here, while Fabric Loader
            // also accepts a Class::field or Class::method reference.
            String name = e.isJsonPrimitive() ? e.getAsString() : e.getAsJsonObject().get("value").getAsString();
            Class<?> c = Class.forName(name, true, loader);
            Object o = c.getDeclaredConstructor().newInstance();
            c.getMethod(method).invoke(o);
        }
    }

    private static JsonObject readModJson() throws Exception {
        try (InputStream in = loader.getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static URL[] classPath() throws MalformedURLException {
        if (Thread.currentThread().getContextClassLoader() instanceof URLClassLoader u && u.getURLs().length > 0) {
            return u.getURLs();
        }
        String cp = System.getProperty("surefire.test.class.path");
        if (cp == null || cp.isBlank()) cp = System.getProperty("java.class.path");
        List<URL> urls = new ArrayList<>();
        for (String part : cp.split(File.pathSeparator)) {
            if (!part.isBlank()) urls.add(new File(part).toURI().toURL());
        }
        return urls.toArray(URL[]::new);
    }
}
