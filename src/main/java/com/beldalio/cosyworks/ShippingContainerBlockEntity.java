/*
 * The inventory of a shipping container, held by its MIDDLE part: six rows of nine slots, reached
 * from every face by hoppers and belts and opened as a six-row chest menu.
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
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * BaseContainerBlockEntity reads and writes the stacks through getItems and setItems, and
 * WorldlyContainer gives hoppers the slot list for each face.
 */
public class ShippingContainerBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {
    public static final int SIZE = 54;
    /**
     * Slot indices 0..53 in order, built once and shared by every container and every face, so
     * callers must not change the array.
     */
    private static final int[] SLOTS = new int[SIZE];
    static { for (int i = 0; i < SIZE; i++) SLOTS[i] = i; }

    /**
     * Starts as 54 empty stacks; loadAdditional swaps in a fresh list.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    public ShippingContainerBlockEntity(BlockPos pos, BlockState state) {
        super(CosyWorks.CONTAINER_BE, pos, state);
    }

    @Override public int getContainerSize() { return SIZE; }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }
    @Override protected Component getDefaultName() { return getBlockState().getBlock().getName(); }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A fresh list first, so slots the saved data leaves out come back empty instead of
        // keeping stacks already held.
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
        // Six rows of nine fill exactly SIZE slots; ChestMenu checks that the container has at
        // least that many.
        return ChestMenu.sixRows(id, inventory, this);
    }

    @Override public int[] getSlotsForFace(Direction side) { return SLOTS; }
    /**
     * Any slot takes any item from any side, including a null side.
     */
    @Override public boolean canPlaceItemThroughFace(int i, ItemStack s, @Nullable Direction side) { return true; }
    @Override public boolean canTakeItemThroughFace(int i, ItemStack s, Direction side) { return true; }
}
