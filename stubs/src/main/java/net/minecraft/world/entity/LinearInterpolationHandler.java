/* Plain stand-in for the game (not Minecraft): linear easing over a number of steps. */
package net.minecraft.world.entity;

public class LinearInterpolationHandler extends InterpolationHandler {
    private LinearInterpolationHandler(Entity entity, int steps) { super(entity, steps); }

    public static LinearInterpolationHandler create(Entity entity, int steps) { return new LinearInterpolationHandler(entity, steps); }
}
