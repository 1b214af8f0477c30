/* Plain stand-in for the game (not Minecraft): an axis-aligned box. */
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

public class AABB {
    private static final double EPSILON = 1.0E-7;

    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }

    /** The unit cube of a block. */
    public AABB(BlockPos pos) { this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1); }

    public static AABB ofSize(Vec3 centre, double w, double h, double d) {
        return new AABB(centre.x - w / 2, centre.y - h / 2, centre.z - d / 2, centre.x + w / 2, centre.y + h / 2, centre.z + d / 2);
    }

    public double min(Direction.Axis axis) { return axis.choose(minX, minY, minZ); }

    public double max(Direction.Axis axis) { return axis.choose(maxX, maxY, maxZ); }

    public double getXsize() { return maxX - minX; }

    public double getYsize() { return maxY - minY; }

    public double getZsize() { return maxZ - minZ; }

    public Vec3 getCenter() { return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }

    public Vec3 getBottomCenter() { return new Vec3((minX + maxX) / 2, minY, (minZ + maxZ) / 2); }

    public Vec3 getMinPosition() { return new Vec3(minX, minY, minZ); }

    public Vec3 getMaxPosition() { return new Vec3(maxX, maxY, maxZ); }

    public AABB inflate(double d) { return inflate(d, d, d); }

    public AABB inflate(double dx, double dy, double dz) {
        return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB deflate(double d) { return inflate(-d); }

    public AABB move(double dx, double dy, double dz) {
        return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB move(Vec3 v) { return move(v.x, v.y, v.z); }

    public AABB move(BlockPos p) { return move(p.getX(), p.getY(), p.getZ()); }

    /** Grown in the direction of a motion, so it covers the whole sweep. */
    public AABB expandTowards(double dx, double dy, double dz) {
        return new AABB(minX + Math.min(0, dx), minY + Math.min(0, dy), minZ + Math.min(0, dz),
                maxX + Math.max(0, dx), maxY + Math.max(0, dy), maxZ + Math.max(0, dz));
    }

    public AABB expandTowards(Vec3 v) { return expandTowards(v.x, v.y, v.z); }

    public AABB minmax(AABB o) {
        return new AABB(Math.min(minX, o.minX), Math.min(minY, o.minY), Math.min(minZ, o.minZ),
                Math.max(maxX, o.maxX), Math.max(maxY, o.maxY), Math.max(maxZ, o.maxZ));
    }

    /** Overlap with open faces: boxes that only touch do not intersect. */
    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1;
    }

    public boolean intersects(AABB o) { return intersects(o.minX, o.minY, o.minZ, o.maxX, o.maxY, o.maxZ); }

    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }

    public boolean contains(Vec3 v) { return contains(v.x, v.y, v.z); }

    /** Where the segment from {@code from} to {@code to} first enters this box; empty if it never does or starts inside. */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        Entry e = enter(from, to);
        return e == null ? Optional.empty() : Optional.of(e.point);
    }

    /** Where and through which face a segment enters this box; null if it misses or starts inside. */
    public @Nullable Entry enter(Vec3 from, Vec3 to) {
        double[] o = {from.x, from.y, from.z};
        double[] d = {to.x - from.x, to.y - from.y, to.z - from.z};
        double[] lo = {minX, minY, minZ};
        double[] hi = {maxX, maxY, maxZ};
        double tIn = -Double.MAX_VALUE, tOut = Double.MAX_VALUE;
        int axisIn = -1;
        for (int a = 0; a < 3; a++) {
            if (Math.abs(d[a]) < EPSILON) {
                if (o[a] < lo[a] || o[a] > hi[a]) return null;
                continue;
            }
            double t1 = (lo[a] - o[a]) / d[a], t2 = (hi[a] - o[a]) / d[a];
            double near = Math.min(t1, t2), far = Math.max(t1, t2);
            if (near > tIn) {
                tIn = near;
                axisIn = a;
            }
            tOut = Math.min(tOut, far);
        }
        if (axisIn < 0 || tIn > tOut || tIn < 0 || tIn > 1) return null;
        Vec3 point = from.add(d[0] * tIn, d[1] * tIn, d[2] * tIn);
        Direction face = switch (axisIn) {
            case 0 -> d[0] > 0 ? Direction.WEST : Direction.EAST;
            case 1 -> d[1] > 0 ? Direction.DOWN : Direction.UP;
            default -> d[2] > 0 ? Direction.NORTH : Direction.SOUTH;
        };
        return new Entry(point, face, tIn);
    }

    /** A segment's entry into a box: the point, the face it came through, and the fraction of the segment travelled. */
    public record Entry(Vec3 point, Direction face, double fraction) {}

    /**
     * How far {@code mover} can travel by {@code delta} along {@code axis} before it runs into this box; returns
     * {@code delta} unchanged when the paths do not meet (boxes only touching sideways never block).
     */
    public double collide(Direction.Axis axis, AABB mover, double delta) {
        for (Direction.Axis other : Direction.Axis.values()) {
            if (other == axis) continue;
            if (mover.max(other) <= min(other) + EPSILON || mover.min(other) >= max(other) - EPSILON) return delta;
        }
        if (delta > 0 && mover.max(axis) <= min(axis) + EPSILON) {
            return Math.min(delta, Math.max(0, min(axis) - mover.max(axis)));
        }
        if (delta < 0 && mover.min(axis) >= max(axis) - EPSILON) {
            return Math.max(delta, Math.min(0, max(axis) - mover.min(axis)));
        }
        return delta;
    }

    @Override public boolean equals(Object o) {
        return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    @Override public int hashCode() {
        return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @Override public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
