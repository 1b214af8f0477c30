/* Plain stand-in for the game (not Minecraft): the client's level, holding the client's copies of the server's entities on the plain flat ground; block ticks are the server's. */
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class ClientLevel extends Level {
    @Override public boolean isClientSide() { return true; }

    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {}
}
