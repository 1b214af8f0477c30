/*
 * Keeps one world-wide tally of cargo moved, stored in the overworld's saved data and fetched
 * through get(), which rolls the week before returning it. Game time divided by WEEK gives a week
 * index. When that index differs from the stored one, weekly tonnes, lifts and containers go to
 * zero while best and allTime stay. moved() adds one lift's weight to the weekly and all-time
 * totals and raises best once this week passes it.
 */
package com.beldalio.cosyworks;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Dockside throughput, counted for the whole world rather than per player. This week's
 * numbers reset each in-game week; the best week and the all-time total carry over.
 */
public class WorksData extends SavedData {

    /** One in-game week. */
    public static final long WEEK = 168000L;

    /**
     * The field order here must match the six-argument constructor's parameter order. Any field
     * missing from a save loads as zero.
     */
    public static final Codec<WorksData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.optionalFieldOf("week", 0L).forGetter(w -> w.week),
            Codec.DOUBLE.optionalFieldOf("tonnes", 0.0).forGetter(w -> w.tonnes),
            Codec.INT.optionalFieldOf("lifts", 0).forGetter(w -> w.lifts),
            Codec.INT.optionalFieldOf("containers", 0).forGetter(w -> w.containers),
            Codec.DOUBLE.optionalFieldOf("best", 0.0).forGetter(w -> w.best),
            Codec.DOUBLE.optionalFieldOf("all_time", 0.0).forGetter(w -> w.allTime)
    ).apply(i, WorksData::new));

    public static final SavedDataType<WorksData> TYPE = new SavedDataType<>(
            CosyWorks.id("harbour"), WorksData::new, CODEC, null);

    private long week;
    private double tonnes;
    private double best;
    private double allTime;
    private int lifts;
    private int containers;

    public WorksData() { this(0, 0, 0, 0, 0, 0); }

    public WorksData(long week, double tonnes, int lifts, int containers, double best, double allTime) {
        this.week = week;
        this.tonnes = tonnes;
        this.lifts = lifts;
        this.containers = containers;
        this.best = best;
        this.allTime = allTime;
    }

    public static WorksData get(MinecraftServer server) {
        WorksData d = server.overworld().getDataStorage().computeIfAbsent(TYPE);
        // Example: at game time 400000 the index is 2, so data saved in week 1 is reset here
        // before the caller sees it.
        d.roll(server.overworld().getGameTime() / WEEK);
        return d;
    }

    /** Starts a new week by zeroing this week's numbers. */
    private void roll(long now) {
        // Any change resets the week, including a clock set back to an earlier week.
        if (now != week) {
            week = now;
            tonnes = 0;
            lifts = 0;
            containers = 0;
            setDirty();
        }
    }

    /**
     * @param container true for a whole shipping container, which is also counted on its own.
     */
    public void moved(float t, boolean container) {
        tonnes += t;
        allTime += t;
        lifts++;
        if (container) containers++;
        // Checked after adding, so best is never below this week's tonnes.
        best = Math.max(best, tonnes);
        setDirty();
    }

    public double tonnes() { return tonnes; }
    public int lifts() { return lifts; }
    public int containers() { return containers; }
    public double best() { return best; }
    public double allTime() { return allTime; }
    public long week() { return week; }
}
