/* Plain stand-in for the game (not Minecraft): which tooltip parts show; all do here. */
package net.minecraft.world.item.component;

public record TooltipDisplay() {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay();
}
