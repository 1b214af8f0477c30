/* Plain stand-in for the game (not Minecraft): a ValueInput that reads a CompoundTag. */
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final HolderLookup.Provider lookup;
    private final CompoundTag input;

    private TagValueInput(ProblemReporter reporter, HolderLookup.Provider lookup, CompoundTag input) {
        this.reporter = reporter;
        this.lookup = lookup;
        this.input = input;
    }

    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider lookup, CompoundTag input) {
        return new TagValueInput(reporter, lookup, input);
    }

    /** The tag being read (stand-in helper for other stubs). */
    public CompoundTag tag() { return input; }

    @Override public int getIntOr(String key, int fallback) { return input.getIntOr(key, fallback); }

    @Override public long getLongOr(String key, long fallback) { return input.getLongOr(key, fallback); }

    @Override public float getFloatOr(String key, float fallback) { return input.getFloatOr(key, fallback); }

    @Override public double getDoubleOr(String key, double fallback) { return input.getDoubleOr(key, fallback); }

    @Override public String getStringOr(String key, String fallback) { return input.getStringOr(key, fallback); }

    @Override public boolean getBooleanOr(String key, boolean fallback) { return input.getBooleanOr(key, fallback); }

    @Override public Optional<Integer> getInt(String key) { return input.getInt(key); }

    @Override public Optional<String> getString(String key) { return input.getString(key); }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = input.get(key);
        if (tag == null) return Optional.empty();
        // This decodes with plain NbtOps and never uses lookup. The game decodes through
        // registry-aware ops built from the lookup, so codecs that resolve registry entries only
        // work there.
        DataResult<T> r = codec.parse(NbtOps.INSTANCE, tag);
        if (r.isError()) reporter.report("Failed to read " + key + ": " + r.errorMessage().orElse("?"));
        return r.result();
    }

    @Override
    public Optional<ValueInput> child(String key) {
        return input.getCompound(key).map(c -> new TagValueInput(reporter, lookup, c));
    }

    @Override
    public ValueInput childOrEmpty(String key) { return new TagValueInput(reporter, lookup, input.getCompoundOrEmpty(key)); }

    @Override
    public Iterable<ValueInput> childrenListOrEmpty(String key) {
        List<ValueInput> out = new ArrayList<>();
        for (Tag t : input.getListOrEmpty(key)) {
            if (t instanceof CompoundTag c) out.add(new TagValueInput(reporter, lookup, c));
        }
        return out;
    }

    @Override public HolderLookup.Provider lookup() { return lookup; }
}
