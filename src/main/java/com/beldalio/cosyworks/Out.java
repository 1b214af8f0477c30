/*
 * What the mod hands back to a player: translated messages under message.cosyworks.<key>, and
 * items that go to the inventory or, when it is full, drop at a position.
 */
package com.beldalio.cosyworks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public final class Out {
    private Out() {}

    /** Tells {@code player} the message for {@code key}; nothing happens for a null player. */
    public static void tell(@Nullable Player player, String key, Object... args) {
        if (player != null) player.sendSystemMessage(Component.translatable("message.cosyworks." + key, args));
    }

    /** Puts {@code stack} in the player's inventory; what does not fit drops at {@code pos}. */
    public static void give(Player player, ItemStack stack, ServerLevel level, BlockPos pos) {
        if (!player.getInventory().add(stack) && !stack.isEmpty()) {
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        }
    }
}
