/* Plain stand-in for the game (not Minecraft): the hopper's item-moving rules, used by anything that feeds containers. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class HopperBlockEntity {
    private HopperBlockEntity() {}

    /** The container at a cell: the one a block hands out, or the block entity if it is a container. */
    public static @Nullable Container getContainerAt(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof WorldlyContainerHolder holder) return holder.getContainer(state, level, pos);
        return level.getBlockEntity(pos) instanceof Container c ? c : null;
    }

    /**
     * Moves as much of {@code stack} as fits into {@code destination} through {@code face} (the destination's side
     * the items come in by; null means any slot). Returns what is left (the same stack, shrunk).
     */
    public static ItemStack addItem(@Nullable Container source, Container destination, ItemStack stack, @Nullable Direction face) {
        if (destination instanceof WorldlyContainer w && face != null) {
            for (int slot : w.getSlotsForFace(face)) {
                if (stack.isEmpty()) break;
                stack = tryMoveInItem(destination, stack, slot, face);
            }
        } else {
            for (int slot = 0; slot < destination.getContainerSize() && !stack.isEmpty(); slot++)
                stack = tryMoveInItem(destination, stack, slot, face);
        }
        return stack;
    }

    private static ItemStack tryMoveInItem(Container destination, ItemStack stack, int slot, @Nullable Direction face) {
        if (!destination.canPlaceItem(slot, stack)) return stack;
        if (destination instanceof WorldlyContainer w && !w.canPlaceItemThroughFace(slot, stack, face)) return stack;
        ItemStack there = destination.getItem(slot);
        int limit = Math.min(destination.getMaxStackSize(), stack.getMaxStackSize());
        if (there.isEmpty()) {
            destination.setItem(slot, stack.split(Math.min(limit, stack.getCount())));
        } else if (ItemStack.isSameItemSameComponents(there, stack) && there.getCount() < limit) {
            int n = Math.min(limit - there.getCount(), stack.getCount());
            there.grow(n);
            stack.shrink(n);
            destination.setChanged();
        }
        return stack;
    }
}
