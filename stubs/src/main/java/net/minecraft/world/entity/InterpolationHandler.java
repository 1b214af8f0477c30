/* Plain stand-in for the game (not Minecraft): eases a client copy toward the position the server last sent, over a number of ticks. */
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class InterpolationHandler {
    protected final Entity entity;
    protected final int steps;
    private @Nullable Vec3 pos;
    private float yRot, xRot;
    private int left;

    public InterpolationHandler(Entity entity, int steps) {
        this.entity = entity;
        this.steps = steps;
    }

    /** A new position from the server; the same one again changes nothing. */
    public void interpolateTo(Vec3 pos, float yRot, float xRot) {
        if (pos.equals(this.pos) && yRot == this.yRot && xRot == this.xRot) return;
        this.pos = pos;
        this.yRot = yRot;
        this.xRot = xRot;
        left = steps;
    }

    /** One tick's share of the way that is left. */
    public void interpolate() {
        if (left <= 0) return;
        float f = 1f / left--;
        entity.setPos(entity.position().lerp(pos, f));
        entity.setYRot(Mth.rotLerp(f, entity.getYRot(), yRot));
        entity.setXRot(Mth.lerp(f, entity.getXRot(), xRot));
    }
}
