/* Plain stand-in for the game (not Minecraft): the spawn category of an entity type. */
package net.minecraft.world.entity;

public enum MobCategory { MISC }
