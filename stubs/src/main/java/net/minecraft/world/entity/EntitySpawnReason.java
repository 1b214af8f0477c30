/* Plain stand-in for the game (not Minecraft): why an entity was created. */
package net.minecraft.world.entity;

public enum EntitySpawnReason { SPAWN_ITEM_USE, TRIGGERED, LOAD }
