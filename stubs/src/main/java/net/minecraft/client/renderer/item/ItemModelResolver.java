/* Plain stand-in for the game (not Minecraft): picks the model of a stack (its item_model component, else its item id). */
package net.minecraft.client.renderer.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class ItemModelResolver {
    /**
     * Records only the model id and ignores context, level, owner and seed, which the real
     * resolver uses to build the model.
     */
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
                                 @Nullable Level level, @Nullable Entity owner, int seed) {
        state.clear();
        if (stack.isEmpty()) return;
        Identifier model = stack.get(DataComponents.ITEM_MODEL);
        state.model = model != null ? model : BuiltInRegistries.ITEM.getKey(stack.getItem());
    }

    public void updateForNonLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, Entity owner) {
        updateForTopItem(state, stack, context, owner.level(), owner, 0);
    }
}
