/* Plain stand-in for the game (not Minecraft): a readable level. */
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
