/* Plain stand-in for the game (not Minecraft): the item component kinds used here. */
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class DataComponents {
    private DataComponents() {}

    /** Which item model draws the stack. */
    public static final DataComponentType<Identifier> ITEM_MODEL = register("item_model", Identifier.CODEC);

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name),
                new DataComponentType<>(codec));
    }

    /** Loads this class, which registers the types above. */
    public static void bootstrap() {}
}
