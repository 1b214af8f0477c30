/* Plain stand-in for the game (not Minecraft): a fixed-size list whose empty entries hold a default. */
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;

public class NonNullList<E> extends AbstractList<E> {
    private final Object[] items;

    private NonNullList(Object[] items) { this.items = items; }

    public static <E> NonNullList<E> withSize(int size, E fill) {
        Object[] a = new Object[size];
        Arrays.fill(a, fill);
        return new NonNullList<>(a);
    }

    @SuppressWarnings("unchecked") @Override public E get(int i) { return (E) items[i]; }
    @Override public E set(int i, E e) { E old = get(i); items[i] = e; return old; }
    @Override public int size() { return items.length; }
}
