/* Plain stand-in for the game (not Minecraft): a level's saved data, kept by id and written through each type's codec. */
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Map<String, SavedDataType<?>> types = new HashMap<>();
    private final CompoundTag saved;

    /** Starts from what an earlier {@link #save()} wrote (an empty tag for a new world). */
    public DimensionDataStorage(CompoundTag saved) { this.saved = saved; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        String id = type.id().toString();
        types.put(id, type);
        return (T) loaded.computeIfAbsent(id, k -> {
            Tag tag = saved.get(k);
            return tag == null ? type.constructor().get()
                    : type.codec().decode(NbtOps.INSTANCE, tag).getOrThrow().getFirst();
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag save() {
        CompoundTag out = saved.copy();
        for (Map.Entry<String, SavedData> e : loaded.entrySet()) {
            SavedDataType type = types.get(e.getKey());
            out.put(e.getKey(), (Tag) type.codec().encode(e.getValue(), NbtOps.INSTANCE, NbtOps.INSTANCE.empty()).getOrThrow());
            e.getValue().setDirty(false);
        }
        return out;
    }
}
