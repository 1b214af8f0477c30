/*
 * Carries one action code from client to server, where handle() applies it to the machine the
 * sender is riding. Only USE is acted on: a crane works its hook when the sender is its operator,
 * and a forklift works its forks when the sender controls it. The return value reports whether
 * either of these happened.
 */
package com.beldalio.cosyworks;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

/** One button, one meaning: do the thing. What that is depends on what you are in. */
public record WorksPayload(int action) implements CustomPacketPayload {

    public static final int USE = 0;

    public static final CustomPacketPayload.Type<WorksPayload> TYPE =
            new CustomPacketPayload.Type<>(CosyWorks.id("use"));

    /**
     * The action goes over the wire as a variable-length int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WorksPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, WorksPayload::action, WorksPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static boolean handle(Player player, WorksPayload msg) {
        // Calls made on the client and unknown codes do nothing and report false.
        if (!(player.level() instanceof ServerLevel level) || msg.action() != USE) return false;
        // Act on the player's own vehicle, and only if they are the one driving it.
        if (player.getVehicle() instanceof TowerCraneEntity crane && crane.operator() == player) {
            crane.useHook(level, player);
            return true;
        }
        if (player.getVehicle() instanceof ForkliftEntity f && f.getControllingPassenger() == player) {
            f.useForks(level, player);
            return true;
        }
        return false;
    }
}
