/* Plain stand-in for the game (not Minecraft): the formatting applied to a piece of text. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

public record Style(List<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(List.of());

    public Style applyFormats(ChatFormatting... more) {
        List<ChatFormatting> out = new ArrayList<>(formats);
        for (ChatFormatting f : more) {
            if (f == ChatFormatting.RESET) out.clear();
            else out.add(f);
        }
        return new Style(List.copyOf(out));
    }

    /** The RGB of the last colour applied, or null. */
    public @Nullable Integer getColor() {
        Integer c = null;
        for (ChatFormatting f : formats) if (f.isColor()) c = f.getColor();
        return c;
    }

    public boolean isBold() { return formats.contains(ChatFormatting.BOLD); }

    public boolean isItalic() { return formats.contains(ChatFormatting.ITALIC); }
}
