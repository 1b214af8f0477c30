/*
 * Keeps a per-level registry of crane entities and answers spatial queries against it: movement
 * colliders, climbing, proximity and ray hits. track and untrack maintain the registry. cranesNear
 * is the shared filter that the other queries go through, and it prunes removed cranes under the
 * set's lock. addColliders and nearCrane take boxes from each nearby crane's worldBoxes, while
 * raycast uses each crane's clip and keeps the closest hit. addTurned approximates a part rotated
 * about a pivot with axis-aligned boxes, using either one hull box or a row of thin x slices.
 */
package com.beldalio.cosyworks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Collision, climbing and raycast support for {@link TowerCraneEntity} parts. Cranes are
 * tracked per level so queries only look at cranes whose bounding box touches the query area.
 */
public final class CraneCollision {

    // Cranes per level; weak keys so unloaded levels drop out.
    private static final Map<Level, Set<TowerCraneEntity>> CRANES = Collections.synchronizedMap(new WeakHashMap<>());

    private CraneCollision() {}

    /**
     * The first crane tracked in a level creates a synchronized, insertion-ordered set for it;
     * tracking a crane that is already present leaves the set unchanged.
     */
    static void track(TowerCraneEntity crane) {
        CRANES.computeIfAbsent(crane.level(), l -> Collections.synchronizedSet(new LinkedHashSet<>())).add(crane);
    }

    /**
     * Does nothing when the level has no set; a set that becomes empty stays in the map.
     */
    static void untrack(TowerCraneEntity crane) {
        Set<TowerCraneEntity> set = CRANES.get(crane.level());
        if (set != null) set.remove(crane);
    }

    /** Live cranes whose bounding box touches {@code area} (prunes removed cranes encountered). */
    public static List<TowerCraneEntity> cranesNear(Level level, AABB area) {
        Set<TowerCraneEntity> set = CRANES.get(level);
        if (set == null || set.isEmpty()) return List.of();
        List<TowerCraneEntity> out = new ArrayList<>(2);
        // Iterating a synchronized set requires holding its lock by hand, and the prune and the
        // scan share one lock so the set cannot change between them.
        synchronized (set) {
            set.removeIf(Entity::isRemoved);
            for (TowerCraneEntity c : set) {
                if (c.getBoundingBox().intersects(area)) out.add(c);
            }
        }
        return out;
    }

    /**
     * The colliders for {@code entity} sweeping {@code area}: the given list plus the boxes of
     * nearby crane parts. Returns {@code colliders} itself when nothing applies.
     *
     * <p>Cranes, server players and {@code noPhysics} entities are skipped, and riders skip
     * their own vehicle.
     */
    public static List<VoxelShape> addColliders(Entity entity, List<VoxelShape> colliders, AABB area) {
        if (entity instanceof TowerCraneEntity || entity instanceof ServerPlayer || entity.noPhysics) return colliders;
        List<TowerCraneEntity> cranes = cranesNear(entity.level(), area);
        if (cranes.isEmpty()) return colliders;
        List<VoxelShape> out = null; // lazy: the common case appends nothing and allocates nothing
        for (TowerCraneEntity crane : cranes) {
            if (entity.getVehicle() == crane) continue; // avoid colliding with the thing you're in
            for (AABB b : crane.worldBoxes(area, true)) {
                // The caller's list is copied, never modified, so returning the same instance
                // means no crane box was added.
                if (out == null) out = new ArrayList<>(colliders);
                out.add(Shapes.create(b));
            }
        }
        return out == null ? colliders : out;
    }

    /**
     * Whether {@code entity} may climb: it is within reach of a crane's mast column, or a MAST
     * part block lies within reach just above its feet.
     */
    public static boolean climbable(Entity entity) {
        // Reach scales with the entity's own width.
        double r = entity.getBbWidth() / 2.0 + 0.15;
        AABB bb = entity.getBoundingBox();
        for (TowerCraneEntity c : cranesNear(entity.level(), bb.inflate(1.0))) {
            // The mast column counts as 0.5 either side of the crane's origin plus reach, from
            // half a block below the origin to 0.2 above the mast top; for an entity 0.6 wide, r
            // is 0.45, so it can climb within 0.95 horizontally.
            if (Math.abs(entity.getX() - c.getX()) <= 0.5 + r
                    && Math.abs(entity.getZ() - c.getZ()) <= 0.5 + r
                    && entity.getY() >= c.getY() - 0.5 && entity.getY() <= c.getY() + c.mast() + 0.2) {
                return true;
            }
        }
        Level level = entity.level();
        // Probe the four cardinal neighbours at reach distance.
        double[][] at = {{r, 0}, {-r, 0}, {0, r}, {0, -r}};
        for (double[] o : at) {
            // Sampled 0.2 above the feet, so this is the block at foot level one reach away on
            // each side.
            BlockPos p = BlockPos.containing(entity.getX() + o[0], entity.getY() + 0.2, entity.getZ() + o[1]);
            if (level.getBlockState(p).getBlock() instanceof CranePartBlock b && b.part == CranePartBlock.Part.MAST) return true;
        }
        return false;
    }

    /** Whether any crane part lies within a widened box around {@code entity}. */
    public static boolean nearCrane(Entity entity) {
        // The box grows 1.5 horizontally and 3 vertically on every side, so parts well above or
        // below the entity still count.
        AABB bb = entity.getBoundingBox().inflate(1.5, 3.0, 1.5);
        for (TowerCraneEntity c : cranesNear(entity.level(), bb)) {
            if (!c.worldBoxes(bb, true).isEmpty()) return true;
        }
        return false;
    }

    /** Result of a crane raycast: the crane struck, the hit point, and its distance from the start. */
    public record Hit(TowerCraneEntity crane, Vec3 location, double distance) {}

    /** The nearest crane hit along from→to, or null. */
    public static @Nullable Hit raycast(Level level, Vec3 from, Vec3 to) {
        // The 0.5 margin lets cranes whose box only grazes the segment's bounds still be tested
        // with clip.
        AABB area = new AABB(from, to).inflate(0.5);
        Hit best = null;
        for (TowerCraneEntity c : cranesNear(level, area)) {
            Vec3 h = c.clip(from, to);
            if (h != null) {
                double d = h.distanceTo(from);
                // Only a strictly shorter distance replaces the best hit, so on a tie the crane
                // found first wins.
                if (best == null || d < best.distance()) best = new Hit(c, h, d);
            }
        }
        return best;
    }

    /** Largest overhang of the rotated hull that is accepted as a single box. */
    static final double MAX_OVERHANG = 0.04;
    /** Target width of the x slices used for a rotated box. */
    static final double SLICE = 0.1;

    /**
     * Adds boxes covering {@code local} rotated by {@code degrees} about the vertical axis through
     * {@code pivot}, limited to {@code area}. When the hull's overhang is small or the angle is
     * close to axis-aligned, the hull is added as one box; otherwise the rotated footprint is
     * cut into x slices, each bounded in z by the rotated edges at its middle.
     */
    public static void addTurned(List<AABB> out, AABB local, Vec3 pivot, float degrees, AABB area) {
        double rad = degrees * Math.PI / 180.0;
        double c = Math.cos(rad), s = Math.sin(rad);
        double[] xs = new double[4], zs = new double[4];
        double[][] corners = {{local.minX, local.minZ}, {local.maxX, local.minZ}, {local.maxX, local.maxZ}, {local.minX, local.maxZ}};
        double x0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, z0 = Double.MAX_VALUE, z1 = -Double.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            // Rotate about Y: x' = x cos + z sin, z' = z cos - x sin.
            double x = corners[i][0], z = corners[i][1];
            // The corners are taken relative to the pivot, so local is in pivot-local coordinates and
            // xs and zs end up in world space.
            xs[i] = pivot.x + x * c + z * s;
            zs[i] = pivot.z + z * c - x * s;
            x0 = Math.min(x0, xs[i]); x1 = Math.max(x1, xs[i]);
            z0 = Math.min(z0, zs[i]); z1 = Math.max(z1, zs[i]);
        }
        // Height is not affected by a rotation about Y, so y0 and y1 are only offset by the pivot.
        double y0 = pivot.y + local.minY, y1 = pivot.y + local.maxY;
        // If the rotated hull misses area on any axis, nothing is added.
        if (x1 < area.minX || x0 > area.maxX || z1 < area.minZ || z0 > area.maxZ
                || y1 < area.minY || y0 > area.maxY) return;
        double sx = local.maxX - local.minX, sz = local.maxZ - local.minZ;
        // A side L rotated by the angle widens the hull by about L(|c|+|s|-1), and half of that is
        // the overhang; for L = 1 at 2 degrees it is about 0.017, which gives one box, but at 45
        // degrees it is about 0.207, which gives slices.
        if (Math.max(sx, sz) * (Math.abs(c) + Math.abs(s) - 1.0) / 2.0 < MAX_OVERHANG
                || Math.abs(s) < 1e-4 || Math.abs(c) < 1e-4) {
            out.add(new AABB(x0, y0, z0, x1, y1, z1));
            return;
        }
        // Slices are about SLICE wide but capped at 48: a span of 2.4 gives 24 slices of 0.1, and
        // a span of 10 gives 48 slices of about 0.208.
        int n = Math.min(48, (int) Math.ceil((x1 - x0) / SLICE));
        double w = (x1 - x0) / n;
        for (int k = 0; k < n; k++) {
            double a = x0 + k * w, b = a + w;
            if (b < area.minX || a > area.maxX) continue;
            double xm = (a + b) / 2;
            double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
            for (int i = 0; i < 4; i++) {
                // Pairing i with (i+1)&3 walks the four corners in order and closes the quad back
                // to corner 0.
                int j = (i + 1) & 3;
                // Skips edges that do not cross the slice middle, and vertical edges, which would
                // divide by zero.
                if (xm < Math.min(xs[i], xs[j]) || xm > Math.max(xs[i], xs[j]) || xs[i] == xs[j]) continue;
                double zm = zs[i] + (zs[j] - zs[i]) * (xm - xs[i]) / (xs[j] - xs[i]);
                lo = Math.min(lo, zm); hi = Math.max(hi, zm);
            }
            // hi > lo drops slices where fewer than two distinct edge crossings were found.
            if (hi > lo && hi >= area.minZ && lo <= area.maxZ) out.add(new AABB(a, y0, lo, b, y1, hi));
        }
    }
}
