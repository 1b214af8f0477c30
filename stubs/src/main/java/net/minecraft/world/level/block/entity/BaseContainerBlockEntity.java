/* Plain stand-in for the game (not Minecraft): a block entity that is a container with a menu; subclasses hand over their item list and save it themselves. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Builds the container methods on the item list that a subclass supplies.
 */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract NonNullList<ItemStack> getItems();
    protected abstract void setItems(NonNullList<ItemStack> items);
    protected abstract Component getDefaultName();
    protected abstract AbstractContainerMenu createMenu(int id, Inventory inventory);

    @Override public Component getDisplayName() { return getDefaultName(); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return createMenu(id, inventory); }

    @Override public boolean isEmpty() {
        for (ItemStack s : getItems()) if (!s.isEmpty()) return false;
        return true;
    }
    @Override public ItemStack getItem(int i) { return getItems().get(i); }
    @Override public ItemStack removeItem(int i, int count) {
        ItemStack out = getItems().get(i).split(count);
        if (!out.isEmpty()) setChanged();
        return out;
    }
    @Override public ItemStack removeItemNoUpdate(int i) {
        ItemStack out = getItems().get(i);
        getItems().set(i, ItemStack.EMPTY);
        return out;
    }
    @Override public void setItem(int i, ItemStack s) { getItems().set(i, s); setChanged(); }
    /**
     * Checks only the distance, within 8 blocks of the centre, and not whether this block entity
     * is still in the level, which the real container check also requires.
     */
    @Override public boolean stillValid(Player player) { return player.distanceToSqr(worldPosition.getCenter()) <= 64; }
    @Override public void clearContent() { getItems().replaceAll(s -> ItemStack.EMPTY); }

    @Override public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) Containers.dropContents(level, pos, this);
    }
}
