/* Plain stand-in for the game (not Minecraft): a player's server-side connection; it watches for players floating with nothing around and kicks them after 80 ticks. */
package net.minecraft.server.network;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private double lastY;
    private int aboveGroundTickCount;
    private boolean disconnected;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
        this.lastY = player.getY();
    }

    public void tick() {
        if (disconnected) return;
        boolean floating = player.getY() - lastY >= -0.03125 && noBlocksAround(player);
        lastY = player.getY();
        // Only creative and spectator players, and riders, escape the count here; the game also
        // spares players who may fly, levitating or gliding players, and servers that allow
        // flight, and it kicks by closing the connection rather than logging an event.
        if (floating && !player.isPassenger() && player.gameMode() != net.minecraft.world.level.GameType.CREATIVE && !player.isSpectator()) {
            if (++aboveGroundTickCount > 80) {
                disconnected = true;
                player.level().events.add("kicked " + player.getName().getString() + ": flying is not enabled on this server");
            }
        } else {
            aboveGroundTickCount = 0;
        }
    }

    private boolean noBlocksAround(Entity entity) {
        AABB box = entity.getBoundingBox().inflate(0.0625).expandTowards(0, -0.55, 0);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ)))
            if (!entity.level().getBlockState(p).isAir()) return false;
        return true;
    }
}
