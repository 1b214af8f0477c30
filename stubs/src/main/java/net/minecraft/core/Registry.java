/* Plain stand-in for the game (not Minecraft): an insertion-ordered table of id -> value. */
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jspecify.annotations.Nullable;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    private final List<T> byNumber = new ArrayList<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Registration stays open for the whole run here; real registries are frozen after loading and
     * then throw on any further register call.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + registry.key.identifier());
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        registry.byNumber.add(value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.identifier(), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, Identifier.parse(id), value);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public @Nullable T getValue(@Nullable Identifier id) { return id == null ? null : byId.get(id); }

    /**
     * Only the key's identifier is looked up, so a key naming another registry with the same
     * identifier still matches here. The real registry looks up the whole key.
     */
    public @Nullable T getValue(ResourceKey<T> key) { return byId.get(key.identifier()); }

    public Optional<T> getOptional(Identifier id) { return Optional.ofNullable(byId.get(id)); }

    public @Nullable Identifier getKey(T value) { return byValue.get(value); }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        Identifier id = byValue.get(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.create(key, id));
    }

    /** Registration order number, or -1. */
    public int getId(T value) { return byValue.containsKey(value) ? byNumber.indexOf(value) : -1; }

    public @Nullable T byId(int id) { return id >= 0 && id < byNumber.size() ? byNumber.get(id) : null; }

    public boolean containsKey(Identifier id) { return byId.containsKey(id); }

    public Set<Identifier> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    public Set<Map.Entry<Identifier, T>> entrySet() { return Collections.unmodifiableMap(byId).entrySet(); }

    public int size() { return byId.size(); }

    public Stream<T> stream() { return byNumber.stream(); }

    @Override public Iterator<T> iterator() { return Collections.unmodifiableList(byNumber).iterator(); }

    @Override public String toString() { return "Registry[" + key.identifier() + "]"; }
}
