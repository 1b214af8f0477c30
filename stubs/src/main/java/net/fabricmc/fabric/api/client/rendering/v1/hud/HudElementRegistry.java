/* Plain stand-in for the game (not Minecraft): the ordered list of HUD elements drawn each frame. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    public static void addLast(Identifier id, HudElement element) {
        ELEMENTS.put(id, element);
    }

    /** The elements in drawing order (stand-in: read by Minecraft.extractHud). */
    public static Iterable<HudElement> elements() {
        return ELEMENTS.values();
    }
}
