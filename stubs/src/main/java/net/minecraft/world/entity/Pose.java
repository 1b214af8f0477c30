/* Plain stand-in for the game (not Minecraft): an entity's body pose. */
package net.minecraft.world.entity;

public enum Pose { STANDING }
