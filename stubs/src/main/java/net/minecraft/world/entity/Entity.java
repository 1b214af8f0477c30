/* Plain stand-in for the game (not Minecraft): an entity with position, motion, collision against blocks, riding and saving; a copy on the client's level follows the server's instance. */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public abstract class Entity implements SyncedDataHolder {
    private static final InsideBlockEffectApplier NO_EFFECTS = new InsideBlockEffectApplier() {};
    private final EntityType<?> type;
    private Level level;
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    public double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private AABB bb;
    private boolean onGround;
    public boolean horizontalCollision, verticalCollision;
    public boolean blocksBuilding;
    public boolean noPhysics;
    private boolean shiftKeyDown, sprinting;
    private final List<Entity> passengers = new ArrayList<>();
    private @Nullable Entity vehicle;
    private @Nullable RemovalReason removalReason;
    public int tickCount;
    private final InterpolationHandler interpolation;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder data = new SynchedEntityData.Builder(this);
        defineSynchedData(data);
        this.entityData = data.build();
        this.bb = makeBoundingBox(position);
        this.interpolation = createInterpolationHandler();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder data);

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    /**
     * Always the type's translated name; the game returns the entity's custom name first when it
     * has one.
     */
    public Component getName() { return Component.translatable(type.getDescriptionId()); }

    // --- position and motion -------------------------------------------------------

    public Vec3 position() { return position; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public int getBlockX() { return Mth.floor(position.x); }

    public int getBlockY() { return Mth.floor(position.y); }

    public int getBlockZ() { return Mth.floor(position.z); }

    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }

    public void setPos(double x, double y, double z) { setPos(new Vec3(x, y, z)); }

    public void setPos(Vec3 pos) {
        position = pos;
        bb = makeBoundingBox(pos);
    }

    public void snapTo(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        // Takes both angles as given, where the game reduces the yaw modulo 360 and clamps the
        // pitch to -90..90.
        setYRot(yaw);
        setXRot(pitch);
        yRotO = yaw;
        xRotO = pitch;
    }

    public float getYRot() { return yRot; }

    public float getYRot(float partial) { return Mth.rotLerp(partial, yRotO, yRot); }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public float getYHeadRot() { return 0; }

    public void setYHeadRot(float rot) {}

    public void setYBodyRot(float rot) {}

    public Direction getDirection() { return Direction.fromYRot(yRot); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public float maxUpStep() { return 0; }

    protected double getDefaultGravity() { return 0; }

    public double getGravity() { return getDefaultGravity(); }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public boolean isSpectator() { return false; }

    /** The server's instance moves itself (the user's LocalPlayer stands in the server's level too); a client copy follows the server. */
    public boolean isLocalInstanceAuthoritative() { return !level.isClientSide(); }

    protected InterpolationHandler createInterpolationHandler() { return new InterpolationHandler(this, 1); }

    public InterpolationHandler getInterpolation() { return interpolation; }

    public SynchedEntityData getEntityData() { return entityData; }

    // --- size and box --------------------------------------------------------------

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    /**
     * Always measures the standing pose; the game keeps and refreshes the dimensions of the
     * current pose.
     */
    public float getBbWidth() { return getDimensions(Pose.STANDING).width(); }

    public float getBbHeight() { return getDimensions(Pose.STANDING).height(); }

    public float getEyeHeight() { return getDimensions(Pose.STANDING).eyeHeight(); }

    protected AABB makeBoundingBox(Vec3 pos) { return getDimensions(Pose.STANDING).makeBoundingBox(pos); }

    protected final AABB makeBoundingBox() { return makeBoundingBox(position); }

    public AABB getBoundingBox() { return bb; }

    public void setBoundingBox(AABB bb) { this.bb = bb; }

    public Vec3 getEyePosition() { return position.add(0, getEyeHeight(), 0); }

    public Vec3 getEyePosition(float partial) {
        return new Vec3(Mth.lerp(partial, xo, getX()), Mth.lerp(partial, yo, getY()) + getEyeHeight(), Mth.lerp(partial, zo, getZ()));
    }

    /**
     * The partial tick is ignored and the current angles are used, where the game blends the
     * previous and current angles by it.
     */
    public Vec3 getViewVector(float partial) {
        float pitch = xRot * Mth.DEG_TO_RAD, yaw = -yRot * Mth.DEG_TO_RAD;
        float c = (float) Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * c, -Math.sin(pitch), Math.cos(yaw) * c);
    }

    public double distanceToSqr(Vec3 at) { return position.distanceToSqr(at); }

    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

    // --- ticking and moving ------------------------------------------------------------

    public void tick() { baseTick(); }

    /**
     * Skips the fire, fluid and portal handling that the game's baseTick does.
     */
    public void baseTick() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        if (level.isClientSide()) interpolation.interpolate();
    }

    /** A passenger's tick: it stands still, ticks, then is put where its vehicle holds it. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    /** Moves by {@code delta}, stopped by colliders axis by axis (Y first), stepping up to maxUpStep() on the ground. */
    public void move(MoverType type, Vec3 delta) {
        // The mover type is ignored; the game limits piston moves, slows entities stuck in blocks
        // and keeps sneaking players from walking off edges.
        if (noPhysics) {
            setPos(position.add(delta));
            return;
        }
        Vec3 done = collide(delta);
        if (maxUpStep() > 0 && (onGround || delta.y < 0) && (done.x != delta.x || done.z != delta.z)) {
            Vec3 up = collideFrom(bb, new Vec3(0, maxUpStep(), 0));
            Vec3 across = collideFrom(bb.move(up), new Vec3(delta.x, 0, delta.z));
            Vec3 down = collideFrom(bb.move(up).move(across), new Vec3(0, -up.y + Math.min(0, delta.y), 0));
            Vec3 stepped = up.add(across).add(down);
            if (stepped.horizontalDistanceSqr() > done.horizontalDistanceSqr()) done = stepped;
        }
        setPos(position.add(done));
        horizontalCollision = done.x != delta.x || done.z != delta.z;
        verticalCollision = done.y != delta.y;
        onGround = verticalCollision && delta.y < 0;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(done.x != delta.x ? 0 : v.x, verticalCollision ? 0 : v.y, done.z != delta.z ? 0 : v.z);
    }

    private Vec3 collide(Vec3 delta) { return collideFrom(bb, delta); }

    private Vec3 collideFrom(AABB box, Vec3 delta) {
        List<VoxelShape> shapes = collectColliders(this, level, box.expandTowards(delta));
        double dy = Shapes.collide(Direction.Axis.Y, box, shapes, delta.y);
        box = box.move(0, dy, 0);
        boolean xFirst = Math.abs(delta.x) >= Math.abs(delta.z);
        double dx = 0, dz = 0;
        if (xFirst) {
            dx = Shapes.collide(Direction.Axis.X, box, shapes, delta.x);
            box = box.move(dx, 0, 0);
        }
        dz = Shapes.collide(Direction.Axis.Z, box, shapes, delta.z);
        box = box.move(0, 0, dz);
        if (!xFirst) dx = Shapes.collide(Direction.Axis.X, box, shapes, delta.x);
        return new Vec3(dx, dy, dz);
    }

    /** What a move through {@code area} can bump into: block shapes and solid entities. */
    private static List<VoxelShape> collectColliders(@Nullable Entity entity, Level level, AABB area) {
        // No world border shape is added, unlike the game, which includes the border when the area
        // reaches past it.
        List<VoxelShape> out = new ArrayList<>(level.getEntityCollisions(entity, area));
        out.addAll(level.getBlockCollisions(entity, area));
        return out;
    }

    /** Lets every block this entity stands inside act on it. */
    protected void applyEffectsFromBlocks() {
        AABB box = bb.deflate(1e-5);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            BlockState s = level.getBlockState(p);
            // Visits only the blocks the final box overlaps, with a collector that applies
            // nothing; the game walks the tick's movement path and applies the collected effects.
            if (!s.isAir()) s.entityInside(level, p, this, NO_EFFECTS, true);
            if (isRemoved()) return;
        }
    }

    // --- collision rules -------------------------------------------------------------

    public boolean canCollideWith(Entity other) { return other.canBeCollidedWith(this) && !isPassengerOfSameVehicle(other); }

    public boolean canBeCollidedWith(@Nullable Entity other) { return false; }

    public boolean isPushable() { return false; }

    public boolean isPickable() { return false; }

    public boolean skipAttackInteraction(Entity attacker) { return false; }

    /**
     * One fixed limit for every entity, where the game scales the limit by the bounding box size
     * and a view scale setting.
     */
    public boolean shouldRenderAtSqrDistance(double distance) { return distance < 4096; }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) { return InteractionResult.PASS; }

    public @Nullable ItemStack getPickResult() { return null; }

    // --- riding --------------------------------------------------------------------------

    /** While client code runs, the user's client player stands where its server player rides (one shared level, two views). */
    private static @Nullable Entity serverSelf, clientSelf;

    public static void onClient(@Nullable Entity server, @Nullable Entity client, Runnable run) {
        Entity s = serverSelf, c = clientSelf;
        serverSelf = server;
        clientSelf = client;
        try {
            run.run();
        } finally {
            serverSelf = s;
            clientSelf = c;
        }
    }

    private static Entity seen(Entity e) { return e == serverSelf && clientSelf != null ? clientSelf : e; }

    /**
     * Unlike the game, swaps in the client player for the server player while onClient runs.
     */
    public List<Entity> getPassengers() { return passengers.stream().map(Entity::seen).toList(); }

    public @Nullable Entity getFirstPassenger() { return passengers.isEmpty() ? null : seen(passengers.get(0)); }

    public @Nullable Entity getVehicle() { return vehicle; }

    public boolean isPassenger() { return getVehicle() != null; }

    public Entity getRootVehicle() {
        Entity e = this;
        while (e.getVehicle() != null) e = e.getVehicle();
        return e;
    }

    public boolean isPassengerOfSameVehicle(Entity other) { return getRootVehicle() == other.getRootVehicle(); }

    public @Nullable LivingEntity getControllingPassenger() { return null; }

    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }

    public boolean startRiding(Entity vehicle) {
        if (vehicle == this.vehicle || vehicle.getRootVehicle() == this || !vehicle.canAddPassenger(this)) return false;
        if (isPassenger()) stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        Entity v = vehicle;
        if (v == null) return;
        vehicle = null;
        v.removePassenger(this);
        if (this instanceof LivingEntity le) {
            Vec3 at = v.getDismountLocationForPassenger(le);
            snapTo(at.x, at.y, at.z, getYRot(), getXRot());
        }
    }

    protected void removePassenger(Entity passenger) { passengers.remove(passenger); }

    public void ejectPassengers() {
        for (Entity p : getPassengers()) p.stopRiding();
    }

    public final void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }

    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        Vec3 at = position.add(getPassengerAttachmentPoint(passenger, getDimensions(Pose.STANDING), 1f));
        moveFunction.accept(passenger, at.x, at.y, at.z);
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0, dimensions.height(), 0);
    }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return new Vec3(getX(), getBoundingBox().maxY, getZ());
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    // --- removal -------------------------------------------------------------------------

    public boolean isRemoved() { return removalReason != null; }

    public boolean isAlive() { return !isRemoved(); }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }

    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        ejectPassengers();
        // Stops riding for every reason; the game only does so for reasons that destroy the
        // entity.
        stopRiding();
        onRemoval(reason);
    }

    public void onRemoval(RemovalReason reason) {}

    /** The client dropped its copy. */
    public void onClientRemoval() {}

    public enum RemovalReason {
        /**
         * Lacks the game's UNLOADED_WITH_PLAYER reason and the flag telling whether an entity is
         * saved on removal.
         */
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }

        public boolean shouldDestroy() { return destroy; }
    }

    // --- saving --------------------------------------------------------------------------

    public void saveWithoutId(ValueOutput output) {
        // Writes separate X, Y, Z, Yaw and Pitch values, where the game saves Pos, Motion and
        // Rotation lists along with UUID, fire, air and more.
        output.putDouble("X", getX());
        output.putDouble("Y", getY());
        output.putDouble("Z", getZ());
        output.putFloat("Yaw", yRot);
        output.putFloat("Pitch", xRot);
        output.putBoolean("OnGround", onGround);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        snapTo(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0),
                input.getFloatOr("Yaw", 0), input.getFloatOr("Pitch", 0));
        onGround = input.getBooleanOr("OnGround", false);
        readAdditionalSaveData(input);
    }
}
