/* Plain stand-in for the game (not Minecraft): a creative inventory tab with its title, icon and items. */
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    public final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator items;

    public CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator items) {
        this.title = title;
        this.icon = icon;
        this.items = items;
    }

    public ItemStack getIconItem() { return icon.get(); }

    /** The stacks the tab shows, asked for afresh. */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> out = new ArrayList<>();
        items.accept(null, out::add);
        return out;
    }

    public interface Output { void accept(ItemStack stack); }

    public interface DisplayItemsGenerator { void accept(Object parameters, Output output); }
}
