/* Plain stand-in for the game (not Minecraft): a solid shape made of boxes (block shapes are in 0..1 block-local units). */
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() { return boxes.isEmpty(); }

    public List<AABB> toAabbs() { return boxes; }

    public VoxelShape move(double dx, double dy, double dz) {
        if (boxes.isEmpty()) return this;
        List<AABB> out = new ArrayList<>(boxes.size());
        for (AABB b : boxes) out.add(b.move(dx, dy, dz));
        return new VoxelShape(out);
    }

    public VoxelShape move(Vec3i v) { return move(v.getX(), v.getY(), v.getZ()); }

    public VoxelShape move(Vec3 v) { return move(v.x, v.y, v.z); }

    /** Highest extent along an axis; -infinity for an empty shape. */
    public double max(Direction.Axis axis) {
        double m = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) m = Math.max(m, b.max(axis));
        return m;
    }

    /** Lowest extent along an axis; +infinity for an empty shape. */
    public double min(Direction.Axis axis) {
        double m = Double.POSITIVE_INFINITY;
        for (AABB b : boxes) m = Math.min(m, b.min(axis));
        return m;
    }

    /** The box around the whole shape. */
    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for an empty shape");
        AABB out = boxes.getFirst();
        for (AABB b : boxes) out = out.minmax(b);
        return out;
    }

    /** How far {@code mover} can go by {@code delta} along {@code axis} before hitting this shape (same coordinates). */
    public double collide(Direction.Axis axis, AABB mover, double delta) {
        for (AABB b : boxes) {
            if (Math.abs(delta) < 1.0E-7) return 0;
            delta = b.collide(axis, mover, delta);
        }
        return delta;
    }

    /** A ray against this shape placed at {@code pos}: the nearest face entered, or null. */
    public @Nullable BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        AABB.Entry best = null;
        for (AABB b : boxes) {
            AABB.Entry e = b.move(pos).enter(from, to);
            if (e != null && (best == null || e.fraction() < best.fraction())) best = e;
        }
        return best == null ? null : new BlockHitResult(best.point(), best.face(), pos, false);
    }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
