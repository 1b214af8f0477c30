/* Plain stand-in for the game (not Minecraft): whether advanced tooltips are on. */
package net.minecraft.world.item;

public enum TooltipFlag { NORMAL }
