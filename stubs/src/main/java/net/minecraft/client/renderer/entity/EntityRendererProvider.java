/* Plain stand-in for the game (not Minecraft): makes an entity renderer. */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    /**
     * Only the item model resolver here; the real context carries more.
     */
    class Context {
        private final ItemModelResolver itemModelResolver;

        public Context(ItemModelResolver itemModelResolver) { this.itemModelResolver = itemModelResolver; }

        public ItemModelResolver getItemModelResolver() { return itemModelResolver; }
    }
}
