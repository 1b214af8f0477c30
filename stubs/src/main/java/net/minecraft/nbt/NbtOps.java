/* Plain stand-in for the game (not Minecraft): codec access to tag trees. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    @Override public Tag emptyMap() { return new CompoundTag(); }

    @Override public Tag createByte(byte value) { return ByteTag.valueOf(value); }

    @Override public Tag createInt(int value) { return IntTag.valueOf(value); }

    @Override public Tag createLong(long value) { return LongTag.valueOf(value); }

    @Override public Tag createFloat(float value) { return FloatTag.valueOf(value); }

    @Override public Tag createDouble(double value) { return DoubleTag.valueOf(value); }

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    @Override
    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.box()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> out = new LinkedHashMap<>();
        for (Map.Entry<String, Tag> e : c.entrySet()) out.put(e.getKey(), e.getValue());
        return DataResult.success(out);
    }

    @Override
    public DataResult<Tag> get(Tag map, String key) {
        if (!(map instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + map);
        Tag t = c.get(key);
        return t != null ? DataResult.success(t) : DataResult.error(() -> "No key " + key + " in " + map);
    }

    @Override
    public DataResult<Tag> mergeToMap(Tag map, String key, Tag value) {
        if (map instanceof EndTag) map = new CompoundTag();
        if (!(map instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + key);
        CompoundTag out = new CompoundTag();
        for (Map.Entry<String, Tag> e : c.entrySet()) out.put(e.getKey(), e.getValue());
        out.put(key, value);
        return DataResult.success(out);
    }

    @Override
    public <U> U convertTo(DynamicOps<U> out, Tag input) {
        if (out == this) {
            @SuppressWarnings("unchecked") U same = (U) input.copy();
            return same;
        }
        return switch (input) {
            case ByteTag t -> out.createByte(t.value());
            // A short goes out through createInt, so the target format sees an int; the game's ops
            // call createShort here and keep the type.
            case ShortTag t -> out.createInt(t.value());
            case IntTag t -> out.createInt(t.value());
            case LongTag t -> out.createLong(t.value());
            case FloatTag t -> out.createFloat(t.value());
            case DoubleTag t -> out.createDouble(t.value());
            case StringTag t -> out.createString(t.value());
            case ListTag t -> out.createList(t.stream().map(e -> convertTo(out, e)));
            case CompoundTag t -> {
                U map = out.emptyMap();
                for (Map.Entry<String, Tag> e : t.entrySet()) {
                    map = out.mergeToMap(map, e.getKey(), convertTo(out, e.getValue())).getOrThrow();
                }
                yield map;
            }
            default -> out.empty();
        };
    }
}
