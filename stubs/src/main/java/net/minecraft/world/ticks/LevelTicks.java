/* Plain stand-in for the game (not Minecraft): a level's scheduled ticks, each due at a game time. */
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

public class LevelTicks<T> {
    private final Map<BlockPos, Map<T, Long>> due = new LinkedHashMap<>();

    public void schedule(BlockPos pos, T type, long time) {
        due.computeIfAbsent(pos.immutable(), p -> new LinkedHashMap<>()).putIfAbsent(type, time);
    }

    public boolean hasScheduledTick(BlockPos pos, T type) {
        Map<T, Long> m = due.get(pos);
        return m != null && m.containsKey(type);
    }

    /** Takes out the ticks due by {@code time} and runs each, in order of scheduling. */
    public void tick(long time, Runner<T> run) {
        List<Map.Entry<BlockPos, T>> now = new ArrayList<>();
        for (Map.Entry<BlockPos, Map<T, Long>> e : due.entrySet())
            for (Map.Entry<T, Long> t : e.getValue().entrySet())
                if (t.getValue() <= time) now.add(Map.entry(e.getKey(), t.getKey()));
        for (Map.Entry<BlockPos, T> e : now) {
            Map<T, Long> m = due.get(e.getKey());
            m.remove(e.getValue());
            if (m.isEmpty()) due.remove(e.getKey());
        }
        for (Map.Entry<BlockPos, T> e : now) run.run(e.getKey(), e.getValue());
    }

    /** Hands each pending tick on with the ticks it has left at {@code time}. */
    public void forEachPending(long time, Pending<T> each) {
        due.forEach((pos, m) -> m.forEach((type, at) -> each.accept(pos, type, at - time)));
    }

    public interface Pending<T> {
        void accept(BlockPos pos, T type, long left);
    }

    public interface Runner<T> {
        void run(BlockPos pos, T type);
    }
}
