/* Plain stand-in for the game (not Minecraft): a ValueOutput that fills a CompoundTag. */
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
    private final ProblemReporter reporter;
    private final CompoundTag output;

    private TagValueOutput(ProblemReporter reporter, CompoundTag output) {
        this.reporter = reporter;
        this.output = output;
    }

    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider lookup) {
        // The lookup is dropped, so store encodes with plain NbtOps. The game keeps registry-aware
        // ops from the lookup, which codecs that refer to registry entries need.
        return new TagValueOutput(reporter, new CompoundTag());
    }

    public static TagValueOutput createWithoutContext(ProblemReporter reporter) {
        return createWithContext(reporter, RegistryAccess.EMPTY);
    }

    /** The tag written so far (the same object, not a copy). */
    public CompoundTag buildResult() { return output; }

    @Override public void putInt(String key, int value) { output.putInt(key, value); }

    @Override public void putLong(String key, long value) { output.putLong(key, value); }

    @Override public void putFloat(String key, float value) { output.putFloat(key, value); }

    @Override public void putDouble(String key, double value) { output.putDouble(key, value); }

    @Override public void putString(String key, String value) { output.putString(key, value); }

    @Override public void putBoolean(String key, boolean value) { output.putBoolean(key, value); }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        DataResult<Tag> r = codec.encodeStart(NbtOps.INSTANCE, value);
        r.result().ifPresentOrElse(t -> output.put(key, t),
                () -> reporter.report("Failed to save " + key + ": " + r.errorMessage().orElse("?")));
    }

    @Override
    public ValueOutput child(String key) {
        CompoundTag tag = new CompoundTag();
        output.put(key, tag);
        return new TagValueOutput(reporter, tag);
    }

    @Override
    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        output.put(key, list);
        return new ValueOutputList() {
            @Override
            public ValueOutput addChild() {
                CompoundTag tag = new CompoundTag();
                list.add(tag);
                return new TagValueOutput(reporter, tag);
            }

            @Override public boolean isEmpty() { return list.isEmpty(); }
        };
    }

    @Override public void discard(String key) { output.remove(key); }

    @Override public boolean isEmpty() { return output.isEmpty(); }
}
