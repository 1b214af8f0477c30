/* Plain stand-in for the game (not Minecraft): who moves an entity. */
package net.minecraft.world.entity;

public enum MoverType { SELF }
