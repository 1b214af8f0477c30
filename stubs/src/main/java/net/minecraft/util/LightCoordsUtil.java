/* Plain stand-in for the game (not Minecraft): packed light values for drawing. */
package net.minecraft.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public final class LightCoordsUtil {
    private LightCoordsUtil() {}

    /** Block light 15 and sky light 15, packed as block << 4 | sky << 20. */
    public static final int FULL_BRIGHT = pack(15, 15);

    public static int pack(int block, int sky) { return block << 4 | sky << 20; }

    /** The stand-in has no lighting engine, so every position is fully lit. */
    public static int getLightCoords(BlockGetter level, BlockPos pos) { return FULL_BRIGHT; }
}
