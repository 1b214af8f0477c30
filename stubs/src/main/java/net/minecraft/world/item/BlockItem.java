/* Plain stand-in for the game (not Minecraft): an item that places its block. */
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    public void registerBlocks(Map<Block, Item> map, Item item) { map.put(block, item); }

    /**
     * Unlike the game, this places without checking that an entity blocks the cell and plays no
     * placing sound.
     */
    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        BlockPlaceContext place = new BlockPlaceContext(ctx);
        Level level = ctx.getLevel();
        BlockPos pos = place.getClickedPos();
        if (!level.getBlockState(pos).canBeReplaced()) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(place);
        if (state == null || !level.setBlock(pos, state, Block.UPDATE_ALL)) return InteractionResult.FAIL;
        ItemStack stack = ctx.getItemInHand();
        block.setPlacedBy(level, pos, state, ctx.getPlayer(), stack);
        level.gameEvent(ctx.getPlayer(), GameEvent.BLOCK_PLACE, pos);
        stack.consume(1, ctx.getPlayer());
        return InteractionResult.SUCCESS;
    }
}
