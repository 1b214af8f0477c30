/* Plain stand-in for the game (not Minecraft): every combination of a block's property values, one state each. */
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

public final class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Object>, S> states = new LinkedHashMap<>();

    private StateDefinition(List<Property<?>> properties, O owner, BiFunction<O, Map<Property<?>, Object>, S> factory) {
        this.properties = properties;
        List<Map<Property<?>, Object>> all = new ArrayList<>();
        all.add(new LinkedHashMap<>());
        for (Property<?> p : properties) {
            List<Map<Property<?>, Object>> next = new ArrayList<>();
            for (Map<Property<?>, Object> m : all)
                for (Object v : p.getPossibleValues()) {
                    Map<Property<?>, Object> n = new LinkedHashMap<>(m);
                    n.put(p, v);
                    next.add(n);
                }
            all = next;
        }
        for (Map<Property<?>, Object> m : all) states.put(m, factory.apply(owner, Map.copyOf(m)));
    }

    /** The first state (each property at its first value). */
    public S any() { return states.values().iterator().next(); }

    public List<S> getPossibleStates() { return List.copyOf(states.values()); }

    public List<Property<?>> getProperties() { return properties; }

    public @Nullable Property<?> getProperty(String name) {
        for (Property<?> p : properties) if (p.getName().equals(name)) return p;
        return null;
    }

    /** The state with exactly these values, or null. */
    public @Nullable S get(Map<Property<?>, Object> values) { return states.get(values); }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Only duplicate names are refused here. The game's builder also rejects names outside
         * lowercase letters, digits and underscores, and properties with fewer than two values.
         */
        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                if (getByName(p.getName())) throw new IllegalArgumentException("Duplicate property " + p.getName());
                properties.add(p);
            }
            return this;
        }

        private boolean getByName(String name) {
            return properties.stream().anyMatch(p -> p.getName().equals(name));
        }

        /** Properties sorted by name, so states print the same way every time. */
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Object>, S> factory) {
            List<Property<?>> sorted = new ArrayList<>(properties);
            sorted.sort(Comparator.comparing(Property::getName));
            return new StateDefinition<>(List.copyOf(sorted), owner, factory);
        }
    }
}
