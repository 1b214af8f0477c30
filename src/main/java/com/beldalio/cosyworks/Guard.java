/*
 * mayChange is the single permission check. Vanilla interaction and build rules run first, then
 * the block-break BEFORE event, whose veto also fires CANCELED before false is returned.
 */
package com.beldalio.cosyworks;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Co-operation with land claims and protection mods.
 *
 * <p>Besides the vanilla checks, every edit is offered to
 * {@link PlayerBlockBreakEvents#BEFORE} first and refused when something
 * vetoes it.
 */
public final class Guard {
    private Guard() {
    }

    /**
     * Whether {@code player} may change this block. With a null
     * {@code player} only the world bounds are checked.
     */
    public static boolean mayChange(ServerLevel level, BlockPos pos, @Nullable Player player) {
        if (player == null) {
            return level.isInWorldBounds(pos);
        }
        // Server players face spawn protection and game-mode restrictions; any other player falls
        // back on level.mayInteract and mayBuild.
        if (player instanceof ServerPlayer sp) {
            if (!sp.mayInteract(level, pos) || sp.blockActionRestricted(level, pos, sp.gameMode())) {
                return false;
            }
        } else if (!level.mayInteract(player, pos) || !player.mayBuild()) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        // The current state and block entity are offered as if the player were breaking the block,
        // even when the edit is a placement.
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, state, level.getBlockEntity(pos))) {
            // tell listeners the break was cancelled
            PlayerBlockBreakEvents.CANCELED.invoker().onBlockBreakCanceled(level, player, pos, state, level.getBlockEntity(pos));
            return false;
        }
        return true;
    }
}
