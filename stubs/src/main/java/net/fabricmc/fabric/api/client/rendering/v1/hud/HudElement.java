/* Plain stand-in for the game (not Minecraft): one HUD element, drawing into the frame's GUI graphics. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.gui.GuiGraphicsExtractor;

@FunctionalInterface
public interface HudElement {
    void extract(GuiGraphicsExtractor graphics);
}
