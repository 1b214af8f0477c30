/* Plain stand-in for the game (not Minecraft): a block state property over (some of) an enum's values. */
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;

public final class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    /**
     * Constants sharing a serialized name are accepted here, whereas the game's constructor
     * throws.
     */
    private EnumProperty(String name, Class<T> type, Predicate<T> allowed) {
        super(name, Arrays.stream(type.getEnumConstants()).filter(allowed).toList());
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> type) {
        return create(name, type, v -> true);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> type, Predicate<T> allowed) {
        return new EnumProperty<>(name, type, allowed);
    }

    @Override public String getName(T value) { return value.getSerializedName(); }
}
