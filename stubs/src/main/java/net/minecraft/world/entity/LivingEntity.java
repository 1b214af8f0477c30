/* Plain stand-in for the game (not Minecraft): a living entity that walks by its impulses, falls and climbs. */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    public float xxa, zza;
    public float yBodyRot, yHeadRot;

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    @Override public float getYHeadRot() { return yHeadRot; }

    @Override public void setYHeadRot(float rot) { yHeadRot = rot; }

    @Override public void setYBodyRot(float rot) { yBodyRot = rot; }

    @Override public float maxUpStep() { return 0.6f; }

    @Override protected double getDefaultGravity() { return 0.08; }

    public boolean isDeadOrDying() { return isRemoved(); }

    /** No block of the stand-in is a ladder. */
    public boolean onClimbable() { return false; }

    public void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, 0.42, v.z);
    }

    /** One tick of walking: the impulses turned by the yaw, friction, gravity, and ladder-like climbing. */
    public void travel(Vec3 input) {
        float speed = onGround() ? (isSprinting() ? 0.13f : 0.1f) : 0.02f;
        double len = input.lengthSqr();
        Vec3 v = getDeltaMovement();
        if (len > 1e-7) {
            Vec3 in = (len > 1 ? input.normalize() : input).scale(speed);
            double s = Math.sin(getYRot() * Math.PI / 180), c = Math.cos(getYRot() * Math.PI / 180);
            v = v.add(in.x * c - in.z * s, 0, in.z * c + in.x * s);
        }
        boolean climbing = onClimbable();
        if (climbing) v = new Vec3(Math.clamp(v.x, -0.15, 0.15), Math.max(v.y, isShiftKeyDown() ? 0 : -0.15), Math.clamp(v.z, -0.15, 0.15));
        setDeltaMovement(v);
        move(MoverType.SELF, v);
        v = getDeltaMovement();
        if (climbing && horizontalCollision) v = new Vec3(v.x, 0.2, v.z);
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(v.x * friction, (v.y - getGravity()) * 0.98, v.z * friction);
    }
}
