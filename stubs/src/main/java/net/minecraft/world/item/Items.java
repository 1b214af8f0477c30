/* Plain stand-in for the game (not Minecraft): the vanilla items named here, plus a block item for each vanilla block but air. */
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {}

    public static final Item STICK = register("stick", new Item(props("stick")));

    static {
        for (Block b : BuiltInRegistries.BLOCK) {
            if (b == Blocks.AIR) continue;
            String name = BuiltInRegistries.BLOCK.getKey(b).getPath();
            BlockItem item = register(name, new BlockItem(b, props(name).useBlockDescriptionPrefix()));
            item.registerBlocks(Item.BY_BLOCK, item);
        }
    }

    private static Item.Properties props(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name)));
    }

    private static <T extends Item> T register(String name, T item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
    }

    /** Loads this class, which registers the items above. */
    public static void bootstrap() {}
}
