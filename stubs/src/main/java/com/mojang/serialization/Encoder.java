/* Plain stand-in for the game (not Minecraft): turns a value into data through DynamicOps. */
package com.mojang.serialization;

public interface Encoder<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);
}
