/* Plain stand-in for the game (not Minecraft): an item kind; the mod's items override its uses. */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public final int maxStackSize;
    private final String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.descriptionId = properties.descriptionId;
    }

    /**
     * A block with no item gives null here, while the game's lookup gives the air item.
     */
    public static Item byBlock(Block block) { return BY_BLOCK.get(block); }

    @Override public Item asItem() { return this; }
    public String getDescriptionId() { return descriptionId; }

    public InteractionResult useOn(UseOnContext ctx) { return InteractionResult.PASS; }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> builder, TooltipFlag flag) {}

    /** What a tooltip is built in; the stand-in needs nothing from it. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        int maxStackSize = 64;
        String descriptionId;
        ResourceKey<?> id;

        public Properties setId(ResourceKey<Item> key) {
            id = key;
            descriptionId = "item." + key.identifier().getNamespace() + "." + key.identifier().getPath();
            return this;
        }

        public Properties stacksTo(int n) { maxStackSize = n; return this; }

        public Properties useBlockDescriptionPrefix() {
            descriptionId = "block." + id.identifier().getNamespace() + "." + id.identifier().getPath();
            return this;
        }
    }
}
