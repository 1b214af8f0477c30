/*
 * Holds a pallet's or cargo bundle's stock, one slot per box space (CargoBlock.size). Every change
 * keeps the block's LOAD in step with how many slots are filled, so an empty pallet stays the low
 * slab and any cargo makes it a full cube. Hoppers and belts reach the slots from every face; a
 * bundle opens as a 3x3 menu.
 */
package com.beldalio.cosyworks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DispenserMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class CargoBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {
    private final int[] slots;
    private NonNullList<ItemStack> items;

    public CargoBlockEntity(BlockPos pos, BlockState state) {
        super(CosyWorks.CARGO_BE, pos, state);
        int size = ((CargoBlock) state.getBlock()).size;
        items = NonNullList.withSize(size, ItemStack.EMPTY);
        slots = new int[size];
        for (int i = 0; i < size; i++) slots[i] = i;
    }

    /** Boxes shown, 0..4: none when empty, else the filled share of the slots rounded up. */
    public int boxes() {
        int filled = 0;
        for (ItemStack s : items) if (!s.isEmpty()) filled++;
        return (filled * 4 + items.size() - 1) / items.size();
    }

    @Override
    public void setChanged() {
        super.setChanged();
        BlockState state = getBlockState();
        if (level != null && state.getValue(CargoBlock.LOAD) != boxes()) {
            level.setBlock(worldPosition, state.setValue(CargoBlock.LOAD, boxes()), Block.UPDATE_ALL);
        }
    }

    @Override public int getContainerSize() { return items.size(); }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }
    @Override protected Component getDefaultName() { return getBlockState().getBlock().getName(); }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new DispenserMenu(id, inventory, this);
    }

    @Override public int[] getSlotsForFace(Direction side) { return slots; }
    @Override public boolean canPlaceItemThroughFace(int i, ItemStack s, @Nullable Direction side) { return true; }
    @Override public boolean canTakeItemThroughFace(int i, ItemStack s, Direction side) { return true; }
}
