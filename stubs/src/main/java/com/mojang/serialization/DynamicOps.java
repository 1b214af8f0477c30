/* Plain stand-in for the game (not Minecraft): how codecs build and read one kind of data tree (keys are plain strings). */
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T emptyMap();

    T createByte(byte value);

    T createInt(int value);

    T createLong(long value);

    T createFloat(float value);

    T createDouble(double value);

    T createString(String value);

    default T createBoolean(boolean value) { return createByte((byte) (value ? 1 : 0)); }

    T createList(Stream<T> values);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }

    DataResult<Stream<T>> getStream(T input);

    /** The entries of a map value, in their stored order. */
    DataResult<Map<String, T>> getMapValues(T input);

    /** A value of the map, or an error when the map is not one or lacks the key. */
    DataResult<T> get(T map, String key);

    /** A new map: the given one (or an empty one when the prefix is empty) plus key = value. */
    DataResult<T> mergeToMap(T map, String key, T value);

    /** Rebuilds a value of this kind in another kind. */
    <U> U convertTo(DynamicOps<U> out, T input);
}
