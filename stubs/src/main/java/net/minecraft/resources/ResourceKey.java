/* Plain stand-in for the game (not Minecraft): an id tied to the registry it belongs in. */
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    /** The root registry's name, under which registry keys are made. */
    private static final Identifier ROOT = Identifier.withDefaultNamespace("root");

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        return new ResourceKey<>(registry.identifier(), id);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier name) {
        return new ResourceKey<>(ROOT, name);
    }

    public boolean isFor(ResourceKey<? extends Registry<?>> registry) { return this.registry.equals(registry.identifier()); }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + identifier + "]"; }
}
