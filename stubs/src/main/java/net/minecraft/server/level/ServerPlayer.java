/* Plain stand-in for the game (not Minecraft): the server's player, with its connection, game mode and the keys its client last sent. */
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private Input lastClientInput = Input.EMPTY;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public Input getLastClientInput() { return lastClientInput; }

    /** The keys the client holds. There is no client copy of a vehicle here, so the impulses the client player would steer with are kept on this player. */
    public void setLastClientInput(Input input) {
        lastClientInput = input;
        setShiftKeyDown(input.shift());
        xxa = (input.left() ? 1 : 0) - (input.right() ? 1 : 0);
        zza = (input.forward() ? 1 : 0) - (input.backward() ? 1 : 0);
    }

    public void setGameMode(GameType mode) { gameMode = mode; }

    public boolean mayInteract(Level level, BlockPos pos) { return level.mayInteract(this, pos); }

    /** Adventure and spectator players may not change blocks. */
    public boolean blockActionRestricted(Level level, BlockPos pos, GameType mode) {
        return mode == GameType.ADVENTURE || mode == GameType.SPECTATOR;
    }
}
