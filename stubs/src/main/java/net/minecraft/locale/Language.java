/* Plain stand-in for the game (not Minecraft): English text for translation keys, from every assets/<ns>/lang/en_us.json on the class path. */
package net.minecraft.locale;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language {
    private static final String[] KNOWN = {"assets/minecraft/lang/en_us.json", "assets/cosyworks/lang/en_us.json"};
    private static volatile Language instance;

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static Language getInstance() {
        if (instance == null) {
            synchronized (Language.class) {
                if (instance == null) instance = load();
            }
        }
        return instance;
    }

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public String getOrDefault(String key, String fallback) { return entries.getOrDefault(key, fallback); }

    public boolean has(String key) { return entries.containsKey(key); }

    public Map<String, String> entries() { return Collections.unmodifiableMap(entries); }

    /** Finds the language files: the known ones, plus any other namespace under an "assets" root (folder or jar). */
    private static Language load() {
        Set<URL> files = new LinkedHashSet<>();
        for (ClassLoader loader : loaders()) {
            try {
                for (String known : KNOWN) files.addAll(Collections.list(loader.getResources(known)));
                Enumeration<URL> roots = loader.getResources("assets");
                while (roots.hasMoreElements()) files.addAll(langFilesUnder(roots.nextElement()));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot list language files", e);
            }
        }
        // All files found go into one map, and a later file overwrites a key an earlier one set.
        // The game's default language reads only its own en_us file and turns %d and %f
        // placeholders into %s; this stub leaves them as they are.
        Map<String, String> entries = new HashMap<>();
        for (URL file : files) {
            try (Reader r = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) entries.put(e.getKey(), e.getValue().getAsString());
            } catch (IOException e) {
                // A file that cannot be read ends the whole load with an exception, whereas the
                // game's default language logs such an error and keeps the strings it already has.
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        return new Language(entries);
    }

    private static Set<ClassLoader> loaders() {
        Set<ClassLoader> out = new LinkedHashSet<>();
        out.add(Language.class.getClassLoader());
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        if (context != null) out.add(context);
        return out;
    }

    private static Set<URL> langFilesUnder(URL assets) throws IOException {
        Set<URL> out = new LinkedHashSet<>();
        if (assets.getProtocol().equals("file")) {
            File[] namespaces = new File(URI.create(assets.toString())).listFiles(File::isDirectory);
            if (namespaces == null) return out;
            for (File ns : namespaces) {
                File lang = new File(ns, "lang/en_us.json");
                if (lang.isFile()) out.add(lang.toURI().toURL());
            }
        } else if (assets.getProtocol().equals("jar") && assets.openConnection() instanceof JarURLConnection c) {
            JarFile jar = c.getJarFile();
            String base = "jar:" + c.getJarFileURL() + "!/";
            jar.stream().map(e -> e.getName()).filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json"))
                    .forEach(n -> {
                        try {
                            out.add(URI.create(base + n).toURL());
                        } catch (IOException e) {
                            throw new IllegalStateException(e);
                        }
                    });
        }
        return out;
    }
}
