/* Plain stand-in for the game (not Minecraft): writes and reads a container's item list, one entry a filled slot. */
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    private ContainerHelper() {}

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        ValueOutput.ValueOutputList list = output.childrenList("Items");
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            ValueOutput slot = list.addChild();
            // Saves an int Slot and a nested Item; the game saves a byte slot beside the item's
            // fields.
            slot.putInt("Slot", i);
            slot.store("Item", ItemStack.CODEC, items.get(i));
        }
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        for (ValueInput slot : input.childrenListOrEmpty("Items")) {
            int i = slot.getIntOr("Slot", -1);
            if (i >= 0 && i < items.size()) items.set(i, slot.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY));
        }
    }
}
