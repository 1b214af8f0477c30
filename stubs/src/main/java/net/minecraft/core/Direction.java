/* Plain stand-in for the game (not Minecraft): the six block faces, their axes and horizontal turns. */
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    // 3D value is the ordinal; 2D values go SOUTH 0, WEST 1, NORTH 2, EAST 3 (a quarter turn of yaw each).
    DOWN("down", -1, Axis.Y, 0, -1, 0),
    UP("up", -1, Axis.Y, 0, 1, 0),
    NORTH("north", 2, Axis.Z, 0, 0, -1),
    SOUTH("south", 0, Axis.Z, 0, 0, 1),
    WEST("west", 1, Axis.X, -1, 0, 0),
    EAST("east", 3, Axis.X, 1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final String name;
    private final int data2d;
    private final Axis axis;
    private final Vec3i normal;

    Direction(String name, int data2d, Axis axis, int x, int y, int z) {
        this.name = name;
        this.data2d = data2d;
        this.axis = axis;
        this.normal = new Vec3i(x, y, z);
    }

    public int get3DDataValue() { return ordinal(); }

    /**
     * Negative values wrap with floorMod here, so -1 gives east; the real method takes the
     * absolute remainder, so -1 gives up.
     */
    public static Direction from3DDataValue(int value) { return values()[Math.floorMod(value, 6)]; }

    public int get2DDataValue() { return data2d; }

    /**
     * Likewise -1 gives east here but west in the real method. fromYRot comes out the same in
     * both, since the real one masks its value with 3 first.
     */
    public static Direction from2DDataValue(int value) { return BY_2D[Math.floorMod(value, 4)]; }

    /** The horizontal direction nearest to a yaw in degrees (0 = south, 90 = west). */
    public static Direction fromYRot(double yRot) { return from2DDataValue(Mth.floor(yRot / 90.0 + 0.5)); }

    /** The yaw of a horizontal direction; 0 for up and down. */
    public float toYRot() { return data2d < 0 ? 0f : data2d * 90f; }

    public Axis getAxis() { return axis; }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** The next horizontal direction turning clockwise seen from above (north -> east). */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("No clockwise turn for " + this);
        };
    }

    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }

    public Vec3i getUnitVec3i() { return normal; }

    public int getStepX() { return normal.getX(); }

    public int getStepY() { return normal.getY(); }

    public int getStepZ() { return normal.getZ(); }

    public String getName() { return name; }

    @Override public String getSerializedName() { return name; }

    @Override public String toString() { return name; }

    public enum Axis implements StringRepresentable {
        X("x"), Y("y"), Z("z");

        private final String name;

        Axis(String name) { this.name = name; }

        public boolean isVertical() { return this == Y; }

        public boolean isHorizontal() { return this != Y; }

        public double choose(double x, double y, double z) {
            return switch (this) {
                case X -> x;
                case Y -> y;
                case Z -> z;
            };
        }

        @Override public String getSerializedName() { return name; }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST),
        VERTICAL(UP, DOWN);

        private final List<Direction> faces;

        Plane(Direction... faces) { this.faces = List.of(faces); }

        public boolean test(Direction d) { return faces.contains(d); }

        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
