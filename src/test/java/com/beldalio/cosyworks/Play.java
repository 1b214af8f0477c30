package com.beldalio.cosyworks;

import java.lang.reflect.Method;

import net.fabricmc.loader.Launch;

/** Drives the stand-in game from the README start: the mod booted through the loader, one world. */
final class Play {
    private final Object main;
    private final Method run;

    Play() {
        try {
            ClassLoader game = Launch.boot();
            Thread.currentThread().setContextClassLoader(game);
            Class<?> c = Class.forName("net.minecraft.client.main.Main", true, game);
            main = c.getMethod("start").invoke(null);
            run = c.getMethod("run", String.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs each command line and returns all they printed. */
    String run(String... lines) {
        StringBuilder b = new StringBuilder();
        try {
            for (String l : lines) b.append(run.invoke(main, l));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return b.toString();
    }
}
