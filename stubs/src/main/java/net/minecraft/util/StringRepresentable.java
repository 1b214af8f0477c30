/* Plain stand-in for the game (not Minecraft): something with a lowercase name used when saving. */
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
