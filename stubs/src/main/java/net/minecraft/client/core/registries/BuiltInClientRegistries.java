/* Plain stand-in for the game (not Minecraft): the client's registries of renderer providers. */
package net.minecraft.client.core.registries;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BuiltInClientRegistries {
    private BuiltInClientRegistries() {}

    public static final Registry<EntityRendererProvider<?>> ENTITY_RENDERER =
            new Registry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("entity_renderer")));
    public static final Registry<BlockEntityRendererProvider<?, ?>> BLOCK_ENTITY_RENDERER =
            new Registry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("block_entity_renderer")));
}
