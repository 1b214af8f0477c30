/* Plain stand-in for the game (not Minecraft): a count of one item with its data components. */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /** Saves the item id and count; components are not saved. */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("id").forGetter(s -> BuiltInRegistries.ITEM.getKey(s.item)),
            Codec.INT.fieldOf("count").forGetter(ItemStack::getCount)
    ).apply(i, (id, count) -> new ItemStack(BuiltInRegistries.ITEM.getValue(id), count)));

    private final @Nullable Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == null || count <= 0; }
    /**
     * An empty stack gives null here, or its item when only the count is zero; the game's stack
     * gives air for any empty stack.
     */
    public Item getItem() { return item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    public int getMaxStackSize() { return item == null ? 64 : item.maxStackSize; }
    public boolean is(Item other) { return item == other; }

    public InteractionResult useOn(UseOnContext ctx) { return isEmpty() ? InteractionResult.PASS : item.useOn(ctx); }

    /** Uses up n, except for a player in creative mode. */
    public void consume(int n, @Nullable Player player) {
        if (player == null || !player.hasInfiniteMaterials()) shrink(n);
    }

    public ItemStack split(int n) {
        int k = Math.min(n, getCount());
        ItemStack out = copy();
        out.count = k;
        shrink(k);
        return out;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.components.putAll(components);
        return c;
    }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<T> type) { return (T) components.get(type); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && Objects.equals(a.components, b.components);
    }
}
