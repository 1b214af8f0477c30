/* Plain stand-in for the game (not Minecraft): kinds of data upgrades; the stand-in runs none. */
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA
}
