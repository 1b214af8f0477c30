/*
 * Runs a ridden forklift. Each tick, the instance that owns its movement turns the driver's
 * forward and strafe input into speed, yaw and gravity in drive(), then moves. Clients spin the
 * wheels and ease the drawn forks toward the synced level. The server reads jump and sprint
 * presses to raise or lower the forks and plays engine and reversing sounds. Fork level, load
 * look, load turn and weight are synced entity data, and syncLoad() mirrors the cargo field into
 * them after each change. useForks picks pickUp or setDown on the server, and a destroyed truck
 * drops its load at the fork cell.
 */
package com.beldalio.cosyworks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The forklift: a rideable truck with forks at the front.
 *
 * <p>The forks sit at one of up to four levels above the ground, and carry
 * one load at a time.
 *
 * <p>The driver steers everything: forward, reverse, turns, and the jump /
 * sprint keys for fork level.
 */
public class ForkliftEntity extends VehicleEntity {
    /**
     * Fork level from 0 to MAX_FORKS, synced so clients can ease the drawn forks toward it.
     */
    private static final EntityDataAccessor<Integer> DATA_FORKS = SynchedEntityData.defineId(
        ForkliftEntity.class, EntityDataSerializers.INT);
    /**
     * Visual id of the carried load, or -1 when empty, as written by syncLoad().
     */
    private static final EntityDataAccessor<Integer> DATA_LOAD = SynchedEntityData.defineId(
        ForkliftEntity.class, EntityDataSerializers.INT);
    /**
     * Quarter turns from the truck's cardinal heading to the load's facing; pickUp and carry store
     * 0 to 3.
     */
    private static final EntityDataAccessor<Integer> DATA_LOAD_TURN = SynchedEntityData.defineId(
        ForkliftEntity.class, EntityDataSerializers.INT);
    /**
     * Weight of the carried load, or 0 when empty.
     */
    private static final EntityDataAccessor<Float> DATA_TONNES = SynchedEntityData.defineId(
        ForkliftEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Highest fork level; levels count up from groundY().
     */
    public static final int MAX_FORKS = 3;
    public static final double MAX_SPEED = 0.2;
    /**
     * Horizontal distance from the truck's position, along forward(), to where the fork cell is
     * sampled.
     */
    public static final double REACH = 1.6;
    /**
     * Heaviest load pickUp accepts; exactly 32.0 still passes because the check is strictly
     * greater.
     */
    public static final float MAX_TONNES = 32.0f;

    /**
     * The load object itself; clients learn its look and weight through DATA_LOAD and DATA_TONNES.
     */
    private @Nullable Cargo cargo;
    /**
     * Signed speed in blocks per tick along forward(), kept between -0.12 and MAX_SPEED by
     * drive().
     */
    private double speed;
    /**
     * Yaw change from the last drive() call, reused by positionRider to turn the rider with the
     * truck.
     */
    private float deltaRotation;
    /**
     * Key states from the previous server tick, so holding a key moves the forks only one level.
     */
    private boolean prevJump;
    private boolean prevSprint;
    /**
     * Ticks left before useForks acts again.
     */
    private int useCooldown;
    /**
     * Countdowns to the next engine hum and reversing beep.
     */
    private int engineTimer;
    private int beepTimer;
    /**
     * Server position at the previous serverTick, used to measure distance and direction moved;
     * null before the first one.
     */
    private @Nullable Vec3 lastServerPos;

    // wheel rotation (visual) and a smoothed fork height (visual)
    public float wheelRot;
    public float wheelRotO;
    /**
     * forks closes a quarter of its gap to forkLevel() each client tick; forksO keeps the previous
     * value for interpolation.
     */
    public float forks;
    public float forksO;

    public ForkliftEntity(EntityType<? extends ForkliftEntity> type, Level level) {
        super(type, level);
        // Keeps blocks from being placed into the truck's space.
        this.blocksBuilding = true;
    }

    // ---- synced state ----

    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder data) {
        super.defineSynchedData(data);
        // These defaults equal what syncLoad() writes for an empty truck.
        data.define(DATA_FORKS, 0);
        data.define(DATA_LOAD, -1);
        data.define(DATA_LOAD_TURN, 0);
        data.define(DATA_TONNES, 0.0f);
    }

    public int forkLevel() {
        return entityData.get(DATA_FORKS);
    }

    public void setForkLevel(int fork) {
        // Out-of-range requests are clamped, so raising at 3 or lowering at 0 changes nothing and
        // plays no sound. Pitch rises 0.05 per level, e.g. level 2 plays at 1.1.
        int clamped = Math.clamp(fork, 0, MAX_FORKS);
        if (clamped != forkLevel()) {
            this.entityData.set(DATA_FORKS, clamped);
            // The hydraulic sound is played only from the server side.
            if (!level().isClientSide()) {
                sound(CosyWorks.FORKLIFT_HYDRAULIC, 0.6f, 1.0f + clamped * 0.05f);
            }
        }
    }

    public int loadVisual() {
        return entityData.get(DATA_LOAD);
    }

    public int loadTurn() {
        return entityData.get(DATA_LOAD_TURN);
    }

    public float tonnes() {
        return entityData.get(DATA_TONNES);
    }

    public @Nullable Cargo cargo() {
        return cargo;
    }

    private void syncLoad() {
        // Call after every change to cargo, or clients keep drawing a stale load.
        this.entityData.set(DATA_LOAD, this.cargo == null ? -1 : this.cargo.visual());
        this.entityData.set(DATA_TONNES, this.cargo == null ? 0.0f : this.cargo.tonnes);
    }

    @Override
    protected InterpolationHandler createInterpolationHandler() {
        // Clients interpolate the truck over 3 steps between position updates.
        return LinearInterpolationHandler.create(this, 3);
    }

    @Override
    public float maxUpStep() {
        // Lets the truck drive up full one-block steps.
        return 1.0f;
    }

    @Override
    protected double getDefaultGravity() {
        // Gravity per tick, subtracted in drive() while airborne.
        return 0.08;
    }

    @Override
    public boolean canCollideWith(final Entity entity) {
        // Collides with solid or pushable entities, except those riding the same vehicle, such as
        // its own driver.
        return (entity.canBeCollidedWith(this) || entity.isPushable()) && !this.isPassengerOfSameVehicle(entity);
    }

    @Override
    public boolean canBeCollidedWith(final @Nullable Entity other) {
        return true;
    }

    @Override
    public boolean isPushable() {
        return true;
    }

    /**
     * Targetable until removed.
     */
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public @Nullable LivingEntity getControllingPassenger() {
        // Only a Player in the first seat drives; any other first passenger gives no driver.
        return getFirstPassenger() instanceof Player player ? player : null;
    }

    @Override
    protected boolean canAddPassenger(final Entity passenger) {
        // A single seat, for players only.
        return getPassengers().isEmpty() && passenger instanceof Player;
    }

    public Vec3 forward() {
        // Heading vector for the current yaw, used for driving, reach, wheel direction and beep
        // detection.
        return TowerCraneEntity.dirOf(getYRot());
    }

    // ---- movement ----

    @Override
    public void tick() {
        // Hurt time and damage wear off by one per tick.
        if (getHurtTime() > 0) {
            setHurtTime(getHurtTime() - 1);
        }
        if (getDamage() > 0.0f) {
            setDamage(getDamage() - 1.0f);
        }
        super.tick();

        // Only the authoritative instance runs the physics. Others clear motion and turn rate so
        // they just follow synced updates.
        if (isLocalInstanceAuthoritative()) {
            drive();
            move(MoverType.SELF, getDeltaMovement());
        } else {
            setDeltaMovement(Vec3.ZERO);
            this.deltaRotation = 0.0f;
        }

        applyEffectsFromBlocks();

        if (level().isClientSide()) {
            this.wheelRotO = this.wheelRot;
            // Wheel spin adds the horizontal distance moved, signed by whether motion went along
            // forward(); backing 0.1 blocks turns it by -0.1.
            Vec3 delta = position().subtract(xo, yo, zo);
            this.wheelRot += (float) (delta.horizontalDistance() * Math.signum(delta.dot(forward())));
            // Going from 0 toward level 2, forks reads 0.5, then 0.875, and so on.
            this.forksO = this.forks;
            this.forks += (forkLevel() - this.forks) * 0.25f; // smooth fork travel
        } else {
            // Fork keys and sounds are handled only on the server.
            serverTick((ServerLevel) level());
        }
    }

    private void drive() {
        float in = 0;
        float strafe = 0;
        // Input is reduced to -1, 0 or 1, so partial values act as full presses.
        if (getControllingPassenger() instanceof Player player) {
            in = Math.signum(player.zza);
            strafe = Math.signum(player.xxa);
        }
        double reverseSpeed = 0.12;
        // Forward adds 0.014 per tick up to 0.2, about 15 ticks from rest. Reverse subtracts 0.018
        // per tick down to -0.12.
        if (in > 0) {
            speed = Math.min(MAX_SPEED, speed + MAX_SPEED * 0.07);
        } else if (in < 0) {
            speed = Math.max(-reverseSpeed, speed - MAX_SPEED * 0.09);
        } else {
            // With no input speed loses a fifth each tick, e.g. 0.2, 0.16, 0.128, and snaps to 0
            // below 0.003.
            speed *= 0.8;
            if (Math.abs(speed) < 0.003) {
                speed = 0.0;
            }
        }
        // Halves speed every tick the truck is pressed against a wall.
        if (horizontalCollision) {
            speed *= 0.5;
        }
        // Degrees per tick are 4.2 times the factor abs(speed)/0.05 + 0.25, capped at 1. A stopped
        // truck turns 1.05, and from abs(speed) 0.0375 on it turns the full 4.2.
        float turn = (float) (strafe * 4.2 * Math.min(1.0, Math.abs(speed) / (MAX_SPEED * 0.25) + 0.25));
        // steering flips when reversing
        deltaRotation = (speed < -0.001 ? turn : -turn);
        setYRot(getYRot() + deltaRotation);

        // Horizontal motion is rebuilt from speed each tick, so sideways drift never carries over.
        Vec3 push = forward().scale(speed);
        double dy = getDeltaMovement().y;
        // On the ground a small downward push keeps it seated. In the air, gravity is added and
        // 0.98 drag applied.
        dy = onGround() ? -0.04 : (dy - getGravity()) * 0.98;
        setDeltaMovement(push.x, dy, push.z);
    }

    @Override
    protected void positionRider(final Entity passenger, final Entity.MoveFunction moveFunction) {
        super.positionRider(passenger, moveFunction);
        // Only the instance owning the rider turns its view and head by the truck's yaw change;
        // the body is aligned with the truck everywhere.
        if (passenger.isLocalInstanceAuthoritative()) {
            passenger.setYRot(passenger.getYRot() + this.deltaRotation);
            passenger.setYHeadRot(passenger.getYHeadRot() + this.deltaRotation);
        }
        passenger.setYBodyRot(getYRot());
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(final Entity passenger, final EntityDimensions dimensions, final float scale) {
        // Seat 0.75 up and 0.25 behind the centre, rotated into the truck's yaw.
        return new Vec3(0, 0.75, -0.25).yRot(-getYRot() * Mth.DEG_TO_RAD);
    }

    @Override
    public Vec3 getDismountLocationForPassenger(final LivingEntity passenger) {
        // try both sides, then behind, so you don't step onto the forks
        for (double turn : new double[]{0.5, -0.5, 1.0}) {
            // Candidates lie 1.5 blocks out at a quarter turn each way and at a half turn: both
            // sides, then straight behind.
            Vec3 spot = position().add(forward().yRot((float) (Math.PI * turn)).scale(1.5));
            BlockPos base = BlockPos.containing(spot.x, getY() + 0.2, spot.z);
            // Each candidate column is tried level, one up, then one down.
            for (int dy : new int[]{0, 1, -1}) {
                Vec3 safe = DismountHelper.findSafeDismountLocation(passenger.getType(), level(),
                    base.above(dy), true);
                if (safe != null) {
                    AABB target = passenger.getDimensions(Pose.STANDING).makeBoundingBox(safe);
                    // A spot counts only if a standing player box clears both the truck and the
                    // world.
                    if (!target.intersects(getBoundingBox()) && level().noCollision(passenger, target)) {
                        return safe;
                    }
                }
            }
        }
        // With no clear spot, the vehicle default is used.
        return super.getDismountLocationForPassenger(passenger);
    }

    // ---- server side: sounds and fork climbing ----

    private void serverTick(ServerLevel level) {
        if (useCooldown > 0) {
            useCooldown--;
        }
        Player driver = getControllingPassenger() instanceof Player player ? player : null;

        Vec3 now = position();
        // Distance comes from server positions because speed is only updated where drive() runs.
        double moved = lastServerPos == null ? 0.0 : now.subtract(lastServerPos).horizontalDistance();
        // Moving backwards means the displacement points against forward().
        boolean backwards = lastServerPos != null
            && now.subtract(lastServerPos).dot(forward()) < 0;
        lastServerPos = now;

        // fork climbing from the driver's raw input
        if (driver instanceof ServerPlayer serverPlayer) {
            Input input = serverPlayer.getLastClientInput();
            // Only a press counts, not a held key, so each press moves the forks a single level.
            if (input.jump() && !prevJump) {
                setForkLevel(forkLevel() + 1);
            }
            if (input.sprint() && !prevSprint) {
                setForkLevel(forkLevel() - 1);
            }
            prevJump = input.jump();
            prevSprint = input.sprint();

            // reversing beep
            if (input.backward() && backwards && moved > 0.01 && --beepTimer <= 0) {
                // Reached only while back is held and the truck really moved backwards over 0.01.
                // The timer also only counts down in such ticks, so beeps repeat every 14 of them.
                beepTimer = 14;
                sound(CosyWorks.FORKLIFT_BEEP, 0.5f, 1.1f);
            }
            // engine hum
            if (--engineTimer <= 0) {
                // Moving over 0.02 per tick hums every 12 ticks at volume 0.55 and pitch 1 +
                // 2×distance, e.g. 0.1 gives 1.2. Idle it hums every 20 ticks at 0.35 and 0.95.
                boolean going = moved > 0.02;
                sound(CosyWorks.FORKLIFT_ENGINE, going ? 0.55f : 0.35f,
                    going ? (float) (1.0 + moved * 2.0) : 0.95f);
                engineTimer = going ? 12 : 20;
            }
        } else {
            // Clearing the edges makes a key already held when a new driver boards count as a
            // press.
            prevJump = prevSprint = false;
        }
    }

    private void sound(SoundEvent event, float volume, float pitch) {
        // Played one block above the truck's feet; the null player means no one is left out.
        level().playSound(null, getX(), getY() + 1.0, getZ(), event, SoundSource.NEUTRAL, volume, pitch);
    }

    /** The floor level of the block this truck is on. */
    public int groundY() {
        // The 0.2 lift keeps a truck resting just below a block top on that block, e.g. y 63.85
        // gives 64.
        return Mth.floor(getY() + 0.2);
    }

    /** The cell the forks are currently pushed into. */
    public BlockPos forkCell() {
        Vec3 center = position().add(forward().scale(REACH));
        // REACH blocks ahead horizontally, forkLevel() blocks above groundY().
        return BlockPos.containing(center.x, groundY() + forkLevel(), center.z);
    }

    /**
     * The cell a load should be placed in: the fork cell, or one cell further
     * out along the truck's heading for a container carried lengthwise.
     */
    public BlockPos loadCell() {
        // The load's facing is the truck's 2D value plus the stored turn. A truck facing south (0)
        // with turn 2 gives north, the same axis, so a container goes one cell further south.
        Direction mine = Direction.fromYRot(getYRot());
        Direction facing = Direction.from2DDataValue(mine.get2DDataValue() + loadTurn());
        BlockPos base = forkCell();
        return cargo != null && cargo.kind() == Cargo.Kind.CONTAINER
            && facing.getAxis() == mine.getAxis()
            ? base.relative(mine) : base;
    }

    /**
     * The forks action: lift the load in the fork cell, or set down if
     * already carrying. Cooldown-protected.
     */
    public void useForks(ServerLevel level, @Nullable Player by) {
        if (useCooldown > 0) {
            return;
        }
        // Set before the attempt, so even a failed pickup blocks another use for 6 ticks.
        useCooldown = 6;
        if (cargo == null) {
            pickUp(level, by);
        } else {
            setDown(level, by);
        }
    }

    public boolean pickUp(ServerLevel level, @Nullable Player by) {
        BlockPos at = forkCell();
        // A null weight is reported as nothing to lift at the fork cell.
        Float weight = Cargo.weightAt(level, at);
        if (weight == null) {
            Out.tell(by, "forks_nothing");
            return false;
        }
        if (weight > MAX_TONNES) {
            Out.tell(by, "too_heavy", String.format("%.1f", weight), String.format("%.1f", MAX_TONNES));
            return false;
        }
        // Lifting must both succeed and hand back a load, or the truck stays empty.
        Cargo.Result result = Cargo.lift(level, at, by);
        if (!result.ok() || result.cargo() == null) {
            Out.tell(by, result.problem());
            return false;
        }
        this.cargo = result.cargo();
        // remember which way round the load faces relative to the truck
        Direction mine = Direction.fromYRot(getYRot());
        // Turn is (load facing − truck facing) mod 4; a west load (1) on a north truck (2) gives
        // 3.
        entityData.set(DATA_LOAD_TURN, Math.floorMod(cargo.facing().get2DDataValue() - mine.get2DDataValue(), 4));
        syncLoad();
        Out.tell(by, "forks_lifted", String.format("%.1f", this.cargo.tonnes));
        return true;
    }

    public boolean setDown(ServerLevel level, @Nullable Player by) {
        if (cargo == null) {
            return false;
        }
        // the stored turn sets the load down the way it was lifted
        Direction mine = Direction.fromYRot(getYRot());
        Direction facing = Direction.from2DDataValue(mine.get2DDataValue() + loadTurn());
        // Kept in a local so the statistics below still see the load after the field is cleared.
        Cargo carried = cargo;
        // On failure the load stays on the forks and the problem is reported.
        Cargo.Result result = carried.place(level, loadCell(), facing, by, this);
        if (!result.ok()) {
            Out.tell(by, result.problem());
            return false;
        }
        cargo = null;
        // Records the weight and whether the load was a container in WorksData.
        WorksData.get(level.getServer()).moved(carried.tonnes, carried.kind() == Cargo.Kind.CONTAINER);
        syncLoad();
        Out.tell(by, "forks_set_down");
        return true;
    }

    /** Puts a load on the forks directly. */
    public void carry(Cargo cargo, int turnSteps) {
        // Skips all lift checks; turnSteps wraps into 0..3, e.g. -1 becomes 3.
        this.cargo = cargo;
        entityData.set(DATA_LOAD_TURN, Math.floorMod(turnSteps, 4));
        syncLoad();
    }

    // ---- interaction / drops ----

    @Override
    public InteractionResult interact(final Player player, final InteractionHand hand, final Vec3 location) {
        // Only the server seats the player; the client answers SUCCESS without acting.
        if (!level().isClientSide()) {
            return player.startRiding(this) ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected Item getDropItem() {
        return CosyWorks.FORKLIFT_ITEM;
    }

    @Override
    public ItemStack getPickResult() {
        return new ItemStack(getDropItem());
    }

    @Override
    public void remove(final Entity.RemovalReason reason) {
        // Removals that don't destroy the entity, such as chunk unloading, leave the load on the
        // forks.
        if (level() instanceof ServerLevel server && reason.shouldDestroy() && cargo != null) {
            // drop the load at the forks rather than lose it
            Cargo c = cargo;
            cargo = null;
            c.drop(server, Vec3.atCenterOf(forkCell()));
            syncLoad();
        }
        super.remove(reason);
    }

    @Override
    protected void addAdditionalSaveData(final ValueOutput output) {
        // Tonnes and visual aren't saved; syncLoad() rebuilds them from the cargo when read.
        output.putInt("Forks", forkLevel());
        output.putInt("LoadTurn", loadTurn());
        if (cargo != null) {
            output.store("Cargo", Cargo.CODEC, cargo);
        }
    }

    @Override
    protected void readAdditionalSaveData(final ValueInput input) {
        // Saved fork levels are clamped back into range, and a missing cargo entry reads as an
        // empty truck.
        this.entityData.set(DATA_FORKS, Math.clamp(input.getIntOr("Forks", 0), 0, MAX_FORKS));
        this.entityData.set(DATA_LOAD_TURN, input.getIntOr("LoadTurn", 0));
        this.cargo = input.read("Cargo", Cargo.CODEC).orElse(null);
        syncLoad();
    }
}
