/* Plain stand-in for the game (not Minecraft): an entity's synced values, by accessor id. */
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    /** Highest id handed out per class; a subclass continues after its nearest registered superclass. */
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final SyncedDataHolder owner;
    private final DataItem<?>[] items;
    private boolean dirty;

    private SynchedEntityData(SyncedDataHolder owner, DataItem<?>[] items) {
        this.owner = owner;
        this.items = items;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        synchronized (LAST_ID) {
            int id;
            if (LAST_ID.containsKey(clazz)) {
                id = LAST_ID.get(clazz) + 1;
            } else {
                id = 0;
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (LAST_ID.containsKey(c)) {
                        id = LAST_ID.get(c) + 1;
                        break;
                    }
                }
            }
            LAST_ID.put(clazz, id);
            return serializer.createAccessor(id);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        DataItem<?> item = accessor.id() < items.length ? items[accessor.id()] : null;
        if (item == null) throw new IllegalArgumentException("Synced data id " + accessor.id() + " was not defined for " + owner);
        return (DataItem<T>) item;
    }

    public <T> T get(EntityDataAccessor<T> accessor) { return item(accessor).value; }

    public <T> void set(EntityDataAccessor<T> accessor, T value) { set(accessor, value, false); }

    /** Stores the value; when it changed (or {@code force}), marks it dirty and tells the owner. */
    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        DataItem<T> item = item(accessor);
        if (force || !Objects.equals(item.value, value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
            owner.onSyncedDataUpdated(accessor);
        }
    }

    /** Takes the other's values, as a client takes the server's: each that differs is set and told to the owner. */
    @SuppressWarnings("unchecked")
    public void assignValues(SynchedEntityData from) {
        for (DataItem<?> i : from.items) if (i != null) set((EntityDataAccessor<Object>) i.accessor, i.value);
    }

    public boolean isDirty() { return dirty; }

    /** Clears the dirty marks, as a sync to clients would. */
    public void clearDirty() {
        dirty = false;
        for (DataItem<?> i : items) if (i != null) i.dirty = false;
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }

    public static class Builder {
        private final SyncedDataHolder owner;
        private final Map<Integer, DataItem<?>> items = new HashMap<>();

        public Builder(SyncedDataHolder owner) {
            this.owner = owner;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (items.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate synced data id " + accessor.id());
            items.put(accessor.id(), new DataItem<>(accessor, value));
            return this;
        }

        public SynchedEntityData build() {
            int size = items.keySet().stream().mapToInt(i -> i + 1).max().orElse(0);
            DataItem<?>[] array = new DataItem<?>[size];
            items.forEach((id, item) -> array[id] = item);
            return new SynchedEntityData(owner, array);
        }
    }
}
