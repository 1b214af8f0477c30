/* Plain stand-in for the game (not Minecraft): records the HUD's fills and text as lines instead of drawing. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> lines = new ArrayList<>();
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }

    public int guiHeight() { return height; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        lines.add(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        lines.add(String.format("text %d %d #%08X %s", x, y, color, text.getString()));
    }
}
