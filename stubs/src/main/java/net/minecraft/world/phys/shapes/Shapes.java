/* Plain stand-in for the game (not Minecraft): makers of VoxelShapes and the sweep test used for movement. */
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private Shapes() {}

    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    public static VoxelShape empty() { return EMPTY; }

    /** The full block, 0..1 on each axis. */
    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape create(AABB box) { return new VoxelShape(List.of(box)); }

    public static VoxelShape create(double x1, double y1, double z1, double x2, double y2, double z2) {
        return create(new AABB(x1, y1, z1, x2, y2, z2));
    }

    /** A box in block units (0..1); an empty box gives the empty shape. */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 >= x2 || y1 >= y2 || z1 >= z2) return EMPTY;
        return create(x1, y1, z1, x2, y2, z2);
    }

    /** Every box of all the shapes, as one shape. */
    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        List<AABB> all = new ArrayList<>(first.toAabbs());
        for (VoxelShape s : others) all.addAll(s.toAabbs());
        return new VoxelShape(all);
    }

    /** How far {@code mover} can go by {@code delta} along {@code axis} through shapes given in the same coordinates. */
    public static double collide(Direction.Axis axis, AABB mover, Iterable<VoxelShape> shapes, double delta) {
        for (VoxelShape s : shapes) {
            if (Math.abs(delta) < 1.0E-7) return 0;
            delta = s.collide(axis, mover, delta);
        }
        return delta;
    }
}
