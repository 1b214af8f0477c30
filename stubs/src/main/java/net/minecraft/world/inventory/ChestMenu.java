/* Plain stand-in for the game (not Minecraft): a chest-style menu over a container, rows of nine. */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(int id, Inventory inventory, Container container) { super(id, container); }

    public static ChestMenu sixRows(int id, Inventory inventory, Container container) { return new ChestMenu(id, inventory, container); }
}
