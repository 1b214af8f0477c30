/* Plain stand-in for the game (not Minecraft): events around a player breaking a block. */
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class PlayerBlockBreakEvents {
    private PlayerBlockBreakEvents() {
    }

    public static final Event<Before> BEFORE = new Event<>(list -> (level, player, pos, state, be) -> {
        for (Before l : list) {
            if (!l.beforeBlockBreak(level, player, pos, state, be)) return false;
        }
        return true;
    });

    public static final Event<Canceled> CANCELED = new Event<>(list -> (level, player, pos, state, be) -> {
        for (Canceled l : list) {
            l.onBlockBreakCanceled(level, player, pos, state, be);
        }
    });

    @FunctionalInterface
    public interface Before {
        boolean beforeBlockBreak(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity);
    }

    @FunctionalInterface
    public interface Canceled {
        void onBlockBreakCanceled(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity);
    }
}
