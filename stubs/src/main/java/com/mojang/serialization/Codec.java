/* Plain stand-in for the game (not Minecraft): a two-way converter between a value and any DynamicOps data. */
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import com.mojang.datafixers.util.Pair;

public interface Codec<A> extends Encoder<A>, Decoder<A> {

    Codec<Integer> INT = primitive("int", DynamicOps::createInt, number(Number::intValue));
    Codec<Long> LONG = primitive("long", DynamicOps::createLong, number(Number::longValue));
    Codec<Float> FLOAT = primitive("float", DynamicOps::createFloat, number(Number::floatValue));
    Codec<Double> DOUBLE = primitive("double", DynamicOps::createDouble, number(Number::doubleValue));
    Codec<Byte> BYTE = primitive("byte", DynamicOps::createByte, number(Number::byteValue));
    Codec<String> STRING = primitive("string", DynamicOps::createString, DynamicOps::getStringValue);
    Codec<Boolean> BOOL = primitive("bool", DynamicOps::createBoolean, DynamicOps::getBooleanValue);

    /** Used by the primitive codecs: writes with one ops call and reads with another. */
    interface Writer<A> { <T> T write(DynamicOps<T> ops, A value); }

    interface Reader<A> { <T> DataResult<A> read(DynamicOps<T> ops, T input); }

    /** Reads a number and converts it. */
    private static <A> Reader<A> number(Function<Number, A> convert) {
        return new Reader<>() {
            @Override
            public <T> DataResult<A> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(convert); }
        };
    }

    private static <A> Codec<A> primitive(String name, Writer<A> writer, Reader<A> reader) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // The prefix is dropped and the bare value returned; DataFixerUpper's primitive
                // codecs merge the value into the prefix with mergeToPrimitive.
                return DataResult.success(writer.write(ops, input));
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return reader.read(ops, input).map(a -> Pair.of(a, ops.empty()));
            }

            @Override
            public String toString() { return name; }
        };
    }

    static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return encoder.encode(input, ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return decoder.decode(ops, input);
            }
        };
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return encode(value, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), b -> DataResult.success(from.apply(b)));
    }

    default <B> Codec<B> flatXmap(Function<? super A, DataResult<B>> to, Function<? super B, DataResult<A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(B input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }

            @Override
            public <T> DataResult<Pair<B, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(b -> Pair.of(b, p.getSecond())));
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                // Encoding stops at the first element that fails and returns that error; the list
                // is built alone and the prefix is dropped, where DataFixerUpper builds the list
                // into the prefix.
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.isError()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }

            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(s -> {
                    List<A> out = new ArrayList<>();
                    for (T t : (Iterable<T>) s::iterator) {
                        DataResult<A> r = self.parse(ops, t);
                        if (r.isError()) return DataResult.error(() -> r.errorMessage().orElseThrow());
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(Pair.of(List.copyOf(out), ops.empty()));
                });
            }
        };
    }

    /** A map with string keys (the key codec must be a string-like codec). */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                // Starts from an empty map and drops the prefix; DataFixerUpper's map codecs build
                // their entries into the prefix. The first key or value that fails to encode ends
                // the loop with its error.
                T map = ops.emptyMap();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    DataResult<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> value = valueCodec.encodeStart(ops, e.getValue());
                    if (key.isError()) return DataResult.error(() -> key.errorMessage().orElseThrow());
                    if (value.isError()) return value;
                    map = ops.mergeToMap(map, key.getOrThrow(), value.getOrThrow()).getOrThrow();
                }
                return DataResult.success(map);
            }

            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(entries -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> e : entries.entrySet()) {
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(e.getKey()));
                        DataResult<V> value = valueCodec.parse(ops, e.getValue());
                        if (key.isError()) return DataResult.error(() -> key.errorMessage().orElseThrow());
                        if (value.isError()) return DataResult.error(() -> value.errorMessage().orElseThrow());
                        out.put(key.getOrThrow(), value.getOrThrow());
                    }
                    return DataResult.success(Pair.of(out, ops.empty()));
                });
            }
        };
    }

    /** A required field of a map. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T map) {
                return ops.get(map, name).flatMap(t -> self.parse(ops, t));
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map) {
                return self.encodeStart(ops, input).flatMap(t -> ops.mergeToMap(map, name, t));
            }
        };
    }

    /** A field that may be missing (then empty); an empty value writes nothing. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, T map) {
                DataResult<T> field = ops.get(map, name);
                if (field.isError()) return DataResult.success(Optional.empty());
                return self.parse(ops, field.getOrThrow()).map(Optional::of);
            }

            @Override
            public <T> DataResult<T> encode(Optional<A> input, DynamicOps<T> ops, T map) {
                if (input.isEmpty()) return DataResult.success(map);
                return self.encodeStart(ops, input.get()).flatMap(t -> ops.mergeToMap(map, name, t));
            }
        };
    }

    /** A field that reads as {@code fallback} when missing; a value equal to it is not written. */
    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return optionalFieldOf(name).xmap(o -> o.orElse(fallback), a -> a.equals(fallback) ? Optional.empty() : Optional.of(a));
    }
}
