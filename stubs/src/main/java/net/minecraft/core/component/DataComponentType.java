/* Plain stand-in for the game (not Minecraft): the kind of one item component, with the codec that saves it (null: not saved). */
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;

import org.jspecify.annotations.Nullable;

public final class DataComponentType<T> {
    private final @Nullable Codec<T> codec;

    public DataComponentType(@Nullable Codec<T> codec) {
        this.codec = codec;
    }

    public @Nullable Codec<T> codec() { return codec; }

    public boolean isTransient() { return codec == null; }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
}
