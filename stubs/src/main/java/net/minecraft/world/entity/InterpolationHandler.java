/* Plain stand-in for the game (not Minecraft): eases a client copy toward server positions; one shared level needs no easing. */
package net.minecraft.world.entity;

public class InterpolationHandler {
    protected final Entity entity;
    protected final int steps;

    public InterpolationHandler(Entity entity, int steps) {
        this.entity = entity;
        this.steps = steps;
    }
}
