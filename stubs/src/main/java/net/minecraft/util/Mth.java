/* Plain stand-in for the game (not Minecraft): small maths helpers. */
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180f;
    public static final float RAD_TO_DEG = 180f / PI;

    public static int floor(double v) { return (int) Math.floor(v); }

    public static int ceil(double v) { return (int) Math.ceil(v); }

    /**
     * Both sin and cos here call Math directly, unlike the game's Mth, which reads them from a
     * precomputed table, so results can differ slightly.
     */
    public static float sin(float r) { return (float) Math.sin(r); }

    public static float cos(float r) { return (float) Math.cos(r); }

    public static float sqrt(float v) { return (float) Math.sqrt(v); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    /** Blends two angles in degrees the short way round. */
    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }

    /** The same angle within -180 (inclusive) .. 180 (exclusive). */
    public static float wrapDegrees(float deg) {
        float d = deg % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }

    public static double wrapDegrees(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static int clamp(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }

    public static float clamp(float v, float lo, float hi) { return Math.min(Math.max(v, lo), hi); }

    public static double clamp(double v, double lo, double hi) { return Math.min(Math.max(v, lo), hi); }

    public static double square(double v) { return v * v; }
}
