/* Plain stand-in for the game (not Minecraft): a player using an item on a block face. */
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class UseOnContext {
    protected final @Nullable Player player;
    protected final InteractionHand hand;
    protected final BlockHitResult hit;

    public UseOnContext(@Nullable Player player, InteractionHand hand, BlockHitResult hit) {
        this.player = player;
        this.hand = hand;
        this.hit = hit;
    }

    public BlockPos getClickedPos() { return hit.getBlockPos(); }
    public Direction getClickedFace() { return hit.getDirection(); }
    /**
     * The level comes from the player here, so a context without a player fails; the game's
     * context keeps its own level.
     */
    public Level getLevel() { return player.level(); }
    public @Nullable Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return player.getItemInHand(hand); }
    public Direction getHorizontalDirection() { return player == null ? Direction.NORTH : player.getDirection(); }
}
