/* Plain stand-in for the game (not Minecraft): the side that handles packets. */
package net.minecraft.network;

public interface PacketListener {
}
