/* Plain stand-in for the game (not Minecraft): a creative inventory tab with its title, icon and items. */
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    public final Component title;
    public final Supplier<ItemStack> icon;
    public final DisplayItemsGenerator items;

    public CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator items) {
        this.title = title;
        this.icon = icon;
        this.items = items;
    }

    public interface Output { void accept(ItemStack stack); }

    public interface DisplayItemsGenerator { void accept(Object parameters, Output output); }
}
