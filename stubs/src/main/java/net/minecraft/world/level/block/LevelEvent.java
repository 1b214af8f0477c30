/* Plain stand-in for the game (not Minecraft): the level event codes the mod sends. */
package net.minecraft.world.level.block;

public final class LevelEvent {
    private LevelEvent() {}

    public static final int PARTICLES_DESTROY_BLOCK = 2001;
}
