/* Plain stand-in for the game (not Minecraft): a player's 36 slots with a selected hotbar slot. */
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    private int selected;

    /**
     * Only the 36 main slots count here; the game's inventory also holds armour and offhand slots
     * in the same container.
     */
    @Override public int getContainerSize() { return items.size(); }

    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }

    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override public ItemStack removeItem(int slot, int count) { return items.get(slot).split(count); }

    @Override public ItemStack removeItemNoUpdate(int slot) { return items.set(slot, ItemStack.EMPTY); }

    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    @Override public void setChanged() {}

    @Override public boolean stillValid(Player player) { return true; }

    @Override public void clearContent() { items.replaceAll(s -> ItemStack.EMPTY); }

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) { selected = slot; }

    public ItemStack getSelectedItem() { return items.get(selected); }

    /** Merges into stacks of the same item first, then empty slots; what fits is taken from {@code stack}. */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++)
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack s = items.get(i);
                if (pass == 0 && !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                    int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                    s.grow(move);
                    stack.shrink(move);
                } else if (pass == 1 && s.isEmpty()) {
                    items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
                }
            }
        return stack.isEmpty();
    }
}
