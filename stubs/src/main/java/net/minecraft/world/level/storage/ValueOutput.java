/* Plain stand-in for the game (not Minecraft): where a block entity or entity writes its saved fields. */
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putDouble(String key, double value);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    /** Writes the value through its codec. */
    <T> void store(String key, Codec<T> codec, T value);

    /** A nested group of fields. */
    ValueOutput child(String key);

    /** A nested list of field groups. */
    ValueOutputList childrenList(String key);

    void discard(String key);

    boolean isEmpty();

    interface ValueOutputList {
        ValueOutput addChild();

        boolean isEmpty();
    }
}
