/* Plain stand-in for the game (not Minecraft): a 3x3 menu over a nine-slot container. */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class DispenserMenu extends AbstractContainerMenu {
    public DispenserMenu(int id, Inventory inventory, Container container) { super(id, container); }
}
