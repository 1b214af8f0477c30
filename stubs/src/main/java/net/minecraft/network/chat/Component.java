/* Plain stand-in for the game (not Minecraft): a piece of chat text, literal or looked up in the language files. */
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The plain text, translations and arguments filled in, siblings appended. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(new MutableComponent.Literal(text));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new MutableComponent.Translatable(key, args));
    }

    static MutableComponent empty() { return literal(""); }
}
