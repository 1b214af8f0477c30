/* Plain stand-in for the game (not Minecraft): which hand acts. */
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
