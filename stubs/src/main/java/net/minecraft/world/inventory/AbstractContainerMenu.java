/* Plain stand-in for the game (not Minecraft): an open menu over a container; no screen. */
package net.minecraft.world.inventory;

import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final Container container;

    protected AbstractContainerMenu(int id, Container container) {
        this.containerId = id;
        this.container = container;
    }

    /** Comparator signal of a container block entity: 0 when empty, else 1..15 by fill. */
    public static int getRedstoneSignalFromBlockEntity(@Nullable BlockEntity be) {
        return be instanceof Container c ? getRedstoneSignalFromContainer(c) : 0;
    }

    public static int getRedstoneSignalFromContainer(Container c) {
        float fill = 0;
        boolean any = false;
        for (int i = 0; i < c.getContainerSize(); i++) {
            ItemStack s = c.getItem(i);
            if (s.isEmpty()) continue;
            fill += (float) s.getCount() / Math.min(c.getMaxStackSize(), s.getMaxStackSize());
            any = true;
        }
        return any ? Mth.floor(fill / c.getContainerSize() * 14f) + 1 : 0;
    }
}
