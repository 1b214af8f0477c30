/* Plain stand-in for the game (not Minecraft): a block item about to place its block. */
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.player, ctx.hand, ctx.hit);
    }

    /** The cell the block goes into: the clicked one when replaceable, else the one beside the face. */
    @Override
    public BlockPos getClickedPos() {
        BlockPos p = hit.getBlockPos();
        return getLevel().getBlockState(p).canBeReplaced() ? p : p.relative(hit.getDirection());
    }
}
