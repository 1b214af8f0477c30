/* Plain stand-in for the game (not Minecraft): how a mob means to get through a block: walking, swimming or flying. */
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND,
    WATER,
    AIR
}
