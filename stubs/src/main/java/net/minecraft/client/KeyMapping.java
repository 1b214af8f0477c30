/* Plain stand-in for the game (not Minecraft): a named key, whether it is held, and its queued presses. */
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** Mod key mappings by name (filled by KeyMappingHelper). */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final int key;
    private final Category category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }

    public String getName() { return name; }

    public Category getCategory() { return category; }

    public boolean isDown() { return down; }

    /** Pressing (up to down) also queues one click, as a real key press does. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    /** One press and release. */
    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** The bound key's name: -2 is the right mouse button, other codes are keyboard codes. */
    public Component getTranslatedKeyMessage() {
        return Component.literal(switch (key) {
            case -2 -> "Right Button";
            case 32 -> "Space";
            case 340 -> "Left Shift";
            case 341 -> "Left Control";
            default -> key > 32 && key < 127 ? String.valueOf((char) key) : "Key " + key;
        });
    }
}
