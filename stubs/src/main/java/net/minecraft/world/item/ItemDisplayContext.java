/* Plain stand-in for the game (not Minecraft): where an item model is shown. */
package net.minecraft.world.item;

public enum ItemDisplayContext { NONE, GROUND }
