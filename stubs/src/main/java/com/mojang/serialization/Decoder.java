/* Plain stand-in for the game (not Minecraft): reads a value back from data through DynamicOps. */
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

public interface Decoder<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
}
