/* Plain stand-in for the game (not Minecraft): a player's game mode. */
package net.minecraft.world.level;

import java.util.Locale;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public static GameType byName(String name) { return valueOf(name.toUpperCase(Locale.ROOT)); }
}
