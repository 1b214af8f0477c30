/* Plain stand-in for the game (not Minecraft): where a block entity or entity reads its saved fields. */
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    float getFloatOr(String key, float fallback);

    double getDoubleOr(String key, double fallback);

    String getStringOr(String key, String fallback);

    boolean getBooleanOr(String key, boolean fallback);

    Optional<Integer> getInt(String key);

    Optional<String> getString(String key);

    /** Reads the value through its codec; empty when missing or unreadable. */
    <T> Optional<T> read(String key, Codec<T> codec);

    Optional<ValueInput> child(String key);

    ValueInput childOrEmpty(String key);

    Iterable<ValueInput> childrenListOrEmpty(String key);

    HolderLookup.Provider lookup();
}
