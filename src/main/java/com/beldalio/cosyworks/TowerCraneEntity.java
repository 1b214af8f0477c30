/*
 * A tower crane driven from its cab: each server tick reads the riding player's movement keys,
 * eases three velocities towards their targets, and writes slew, trolley and hook into synced
 * entity data, limiting trolley reach by the load chart and hook descent by the ground beneath.
 * Clients turn those synced values into smoothed angles and a swinging-load offset in animate.
 * Grab and release move a Cargo between the world and the hook; a use cooldown and the settle
 * counter gate them, and any motion refills that counter. Geometry is packed into one int, so the
 * size-dependent methods see real values only after setup or readAdditionalSaveData has run. The
 * crane registers with CraneCollision on its first tick and unregisters on removal.
 */
package com.beldalio.cosyworks;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A tower crane as one entity: a mast, and a top that slews.
 * Slew, trolley and hook are synced; clients keep the previous values for
 * interpolation and animate the swinging load.
 */
public class TowerCraneEntity extends Entity {
    // Geometry travels packed into one int: mast, jib and counter jib.
    private static final EntityDataAccessor<Integer> DATA_SIZE = SynchedEntityData.defineId(
            TowerCraneEntity.class, EntityDataSerializers.INT);
    /**
     * Slew in degrees. Every writer (setup, serverTick, pose) passes it through Mth.wrapDegrees,
     * so the synced value stays within -180..180.
     */
    private static final EntityDataAccessor<Float> DATA_SLEW = SynchedEntityData.defineId(
            TowerCraneEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Trolley distance from the mast axis in metres, kept between MIN_REACH and the jib length.
     */
    private static final EntityDataAccessor<Float> DATA_TROLLEY = SynchedEntityData.defineId(
            TowerCraneEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Hook height relative to the crane root's y, kept between HOOK_LOWEST and hookTop(mast).
     */
    private static final EntityDataAccessor<Float> DATA_HOOK = SynchedEntityData.defineId(
            TowerCraneEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Visual id of the hung cargo, or -1 while the hook is empty (see syncLoad).
     */
    private static final EntityDataAccessor<Integer> DATA_LOAD = SynchedEntityData.defineId(
            TowerCraneEntity.class, EntityDataSerializers.INT);
    /**
     * Load yaw relative to the jib, so the load turns with the top; its world facing is slew() +
     * loadYaw().
     */
    private static final EntityDataAccessor<Float> DATA_LOAD_YAW = SynchedEntityData.defineId(
            TowerCraneEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_TONNES = SynchedEntityData.defineId(
            TowerCraneEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Ticks left before a release is accepted. serverTick refills it to SETTLE_TICKS on every
     * moving tick and counts it down while still.
     */
    private static final EntityDataAccessor<Integer> DATA_SETTLE = SynchedEntityData.defineId(
            TowerCraneEntity.class, EntityDataSerializers.INT);

    // Top speeds and accelerations per tick. Slew is in degrees.
    public static final float SLEW_MAX = 1.5f, SLEW_ACC = 0.08f;
    /**
     * With these step sizes, approach takes slew from rest to full speed in 19 ticks (1.5 / 0.08 =
     * 18.75), the trolley in 12 and the hook in 10; braking takes the same.
     */
    public static final float TROLLEY_MAX = 0.14f, TROLLEY_ACC = 0.012f;
    public static final float HOOK_MAX = 0.20f, HOOK_ACC = 0.02f;
    // Closest the trolley comes to the mast.
    public static final float MIN_REACH = 2f;
    // How far below the crane root the hook can run.
    public static final float HOOK_LOWEST = -8f;
    // After any movement, release is refused for this many ticks.
    public static final int SETTLE_TICKS = 16;
    // The safe working load chart: 32 t out to a 9 m radius, then it falls
    // off as 32 × 9 / reach.
    public static final float CHART_MAX = 32f;
    /**
     * Worked example of the chart: at 9 m or less the limit is 32 t; at 16 m it is 32 × 9 / 16 =
     * 18 t.
     */
    public static final float CHART_KNEE = 9f;
    /**
     * Sideways offset of the cab from the mast axis, shared by cabPos and the rider attachment
     * point.
     */
    public static final double CAB_SIDE = 0.95;

    /**
     * The lifted load, held only on this object. Clients see it only through DATA_LOAD and
     * DATA_TONNES. It is null while the hook is empty.
     */
    private @Nullable Cargo cargo;

    /**
     * Per-tick velocities that approach eases towards the key targets. They are not saved, so a
     * reloaded crane starts at rest.
     */
    private float slewV, trolleyV, hookV;
    /**
     * Ticks before useHook responds again; each accepted use sets it to 6.
     */
    private int useCooldown;
    /**
     * Ticks until warn may send another message; 40 after each message.
     */
    private int warnTimer;
    /**
     * Ticks until the motor sound replays while moving.
     */
    private int motorTimer;
    // Tally kept across the crane's whole life.
    private int containersMoved, loadsMoved;
    // Set before an intentional discard (dismantling) so it does not also drop.
    private boolean dismantled;
    // Whether the crane has been handed to CraneCollision.
    private boolean tracked;

    // --- client-side smoothing, never synced ---------------------------------
    public float slewO, cSlew;
    /**
     * The c values are what the client shows this tick and the O values are last tick's, so a
     * partial tick can blend between them.
     */
    public float trolleyO, cTrolley;
    public float hookO, cHook;
    // The load swings on two horizontal axes like a damped pendulum; these are
    // its offsets, their previous values and their velocities.
    public double swingX, swingZ, swingXO, swingZO, swingVX, swingVZ;
    /**
     * The hook position and per-tick velocity from the previous animate call. They stay null until
     * filled, so the first two ticks feed the pendulum zero acceleration.
     */
    private @Nullable Vec3 lastHook, lastHookV;
    // The slew we last rotated the driver to match; NaN until they mount.
    private float riderSlew = Float.NaN;

    /**
     * noPhysics keeps the entity's own movement from colliding with blocks.
     */
    public TowerCraneEntity(EntityType<? extends TowerCraneEntity> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder data) {
        // Packs mast into bits 0–7, jib into bits 8–15 and counter into bits 16–23: 4 + 1024 +
        // 131072 = 132100. These defaults match the load defaults and lower clamp bounds in
        // readAdditionalSaveData.
        data.define(DATA_SIZE, CraneAssembler.MIN_MAST | (CraneAssembler.MIN_JIB << 8)
                | (CraneAssembler.MIN_COUNTER << 16));
        data.define(DATA_SLEW, 0f);
        // 2 m out: the trolley starts next to the mast.
        data.define(DATA_TROLLEY, MIN_REACH);
        data.define(DATA_HOOK, 2f);
        // -1 stands for no load, as in syncLoad.
        data.define(DATA_LOAD, -1);
        data.define(DATA_LOAD_YAW, 0f);
        data.define(DATA_TONNES, 0f);
        data.define(DATA_SETTLE, 0);
    }

    /**
     * Each dimension must fit in 8 bits, or it spills into the next packed field. jib must be at
     * least MIN_REACH, or Math.clamp rejects the inverted range. Trolley and hook are clamped to
     * the new geometry. The client smoothing values are seeded equal to the synced ones, so the
     * first interpolation does not sweep from the defaults.
     */
    public void setup(int mast, int jib, int counter, float slew, float trolley, float hook) {
        entityData.set(DATA_SIZE, mast | (jib << 8) | (counter << 16));
        entityData.set(DATA_SLEW, Mth.wrapDegrees(slew));
        entityData.set(DATA_TROLLEY, Math.clamp(trolley, MIN_REACH, jib));
        entityData.set(DATA_HOOK, Math.clamp(hook, HOOK_LOWEST, hookTop(mast)));
        setBoundingBox(makeBoundingBox());
        cSlew = slewO = slew();
        cTrolley = trolleyO = trolley();
        cHook = hookO = hook();
    }

    // --- reading the synced state, simulation side ---------------------------

    public int mast() { return entityData.get(DATA_SIZE) & 0xFF; }
    public int jib() { return entityData.get(DATA_SIZE) >> 8 & 0xFF; }
    public int counter() { return entityData.get(DATA_SIZE) >> 16 & 0xFF; }
    public float slew() { return entityData.get(DATA_SLEW); }
    public float trolley() { return entityData.get(DATA_TROLLEY); }
    public float hook() { return entityData.get(DATA_HOOK); }
    public int loadVisual() { return entityData.get(DATA_LOAD); }
    public float loadYaw() { return entityData.get(DATA_LOAD_YAW); }
    public float tonnes() { return entityData.get(DATA_TONNES); }
    public int settleTicks() { return entityData.get(DATA_SETTLE); }
    public @Nullable Cargo cargo() { return cargo; }
    public int containersMoved() { return containersMoved; }
    public int loadsMoved() { return loadsMoved; }

    /** The hook can rise to this height above the crane root. */
    public static float hookTop(int mast) { return mast - 1.1f; }

    /** The safe working load in tonnes at this reach, from the load chart. */
    public static float limit(float reach) {
        return reach <= CHART_KNEE ? CHART_MAX : CHART_MAX * CHART_KNEE / reach;
    }

    /**
     * How far the trolley may reach with this load hung, in metres. An unladen
     * hook may run to the jib head; never less than the minimum reach.
     */
    public float maxReach(float tonnes) {
        // Inverts the chart to find the reach at which the load equals the limit. 24 t gives 32 ×
        // 9 / 24 = 12 m, capped at the jib length. 200 t gives 1.44 m, raised to MIN_REACH. Zero
        // or negative tonnes skip the division and allow the whole jib.
        float r = tonnes <= 0f ? jib() : Math.min(jib(), CHART_MAX * CHART_KNEE / tonnes);
        return Math.max(MIN_REACH, Math.min(r, jib()));
    }

    /** Horizontal unit vector for a yaw in degrees; yaw 0 points towards +Z. */
    public static Vec3 dirOf(float yaw) {
        // yaw 90 gives (-1, 0, 0), so positive yaw turns from +Z towards -X.
        float r = yaw * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(r), 0, Mth.cos(r));
    }

    /** The hook position with the top held at these angles. */
    public Vec3 hookAt(float slew, float trolley, float hook) {
        // The trolley offset is horizontal from the entity position; hook is added as a height
        // above the root.
        return position().add(dirOf(slew).scale(trolley)).add(0, hook, 0);
    }

    public Vec3 hookPos() {
        return hookAt(slew(), trolley(), hook());
    }

    /** The driver's cab, beside the top of the mast. */
    public Vec3 cabPos() {
        // At slew 0, dirOf(-90) is (1, 0, 0), so the cab sits 0.95 towards +X and 0.7 above the
        // mast top. interact measures the climbing distance to this point.
        return position().add(dirOf(slew() - 90f).scale(CAB_SIDE)).add(0, mast() + 0.7, 0);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // The size changes the envelope box, so it is rebuilt whenever DATA_SIZE arrives.
        if (key == DATA_SIZE) {
            setBoundingBox(makeBoundingBox());
        }
    }

    /**
     * A box around the whole working envelope. The real, rotating shape comes
     * from {@link #worldBoxes}.
     */
    @Override
    protected AABB makeBoundingBox(Vec3 pos) {
        // Until entityData exists, a size of 4 is assumed. With jib 20 and counter 6, r = 21.5.
        // The box runs from 1.5 below HOOK_LOWEST (y - 9.5) to 3.5 above the mast top.
        double r = (entityData == null ? CraneAssembler.MIN_JIB : Math.max(jib(), counter())) + 1.5;
        int mast = entityData == null ? CraneAssembler.MIN_MAST : mast();
        return new AABB(pos.x - r, pos.y + HOOK_LOWEST - 1.5, pos.z - r,
                pos.x + r, pos.y + mast + 3.5, pos.z + r);
    }

    /**
     * The solid shape touching {@code area}: the mast, then, if asked for, the
     * jib and counter jib turned by the top's angle.
     */
    public List<AABB> worldBoxes(AABB area, boolean top) {
        // The mast is a 1 × 1 column from the root to the mast top. It is added only if it touches
        // area.
        List<AABB> out = new ArrayList<>(4);
        AABB mast = new AABB(getX() - 0.5, getY(), getZ() - 0.5,
                getX() + 0.5, getY() + mast(), getZ() + 0.5);
        if (mast.intersects(area)) out.add(mast);
        if (top) {
            int m = mast();
            // Pieces are given in the top's own frame, where the jib runs along +Z from 0.5 to jib
            // + 0.5, matching dirOf(0). The counter jib runs along -Z.
            CraneCollision.addTurned(out, new AABB(-0.45, m, 0.5, 0.45, m + 0.9, jib() + 0.5),
                    position(), -slew(), area);
            CraneCollision.addTurned(out, new AABB(-0.6, m, -counter() - 0.5, 0.6, m + 0.6, -0.5),
                    position(), -slew(), area);
        }
        return out;
    }

    /**
     * Ray-tests the mast and the turned pieces of the top; returns the hit
     * nearest to {@code from}, or null.
     */
    public @Nullable Vec3 clip(Vec3 from, Vec3 to) {
        // Tests the same pieces as worldBoxes plus the cab and the mast head. A ray can therefore
        // hit the cab even though worldBoxes leaves it out. The mast box here is 0.3 taller than
        // in worldBoxes.
        Vec3 best = null;
        // The mast never turns; test it straight in the world.
        AABB mast = new AABB(getX() - 0.5, getY(), getZ() - 0.5,
                getX() + 0.5, getY() + mast() + 0.3, getZ() + 0.5);
        Optional<Vec3> h = mast.clip(from, to);
        if (h.isPresent()) {
            best = h.get();
        }
        // Bring the ray into the top's frame: world = R(slew)·local + pos, so
        // local = R(-slew)·(world - pos).
        double r = -slew() * Math.PI / 180.0, c = Math.cos(r), s = Math.sin(r);
        Vec3 lf = toLocal(from, c, s), lt = toLocal(to, c, s);
        int m = mast();
        // The boxes share the frame of worldBoxes.
        AABB[] boxes = {
                new AABB(-0.45, m, 0.5, 0.45, m + 0.9, jib() + 0.5),               // jib
                new AABB(-0.6, m, -counter() - 0.5, 0.6, m + 0.6, -0.5),           // counter jib
                new AABB(0.45, m, -0.55, 1.45, m + 1.5, 0.6),                      // cab
                new AABB(-0.6, m, -0.6, 0.6, m + 2.8, 0.6)                         // top
        };
        for (AABB b : boxes) {
            Optional<Vec3> lh = b.clip(lf, lt);
            if (lh.isPresent()) {
                Vec3 l = lh.get();
                // Inverse of toLocal: local (0, y, 1) at slew 90 returns to world offset (-1, y,
                // 0).
                Vec3 w = new Vec3(getX() + l.x * c + l.z * s, getY() + l.y,
                        getZ() + l.z * c - l.x * s);
                // Squared distances compare the same as true distances, so the nearest hit is kept
                // without a square root.
                if (best == null || w.distanceToSqr(from) < best.distanceToSqr(from)) {
                    best = w;
                }
            }
        }
        return best;
    }

    /**
     * Rotates only in the XZ plane about the mast axis; y is just shifted by the root height.
     */
    private Vec3 toLocal(Vec3 w, double c, double s) {
        double dx = w.x - getX(), dz = w.z - getZ();
        return new Vec3(dx * c - dz * s, w.y - getY(), dx * s + dz * c);
    }

    // --- the cab ---------------------------------------------------------------

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // The cab holds one rider, and only a player.
        return getPassengers().isEmpty() && passenger instanceof Player;
    }

    /** The cab is not vehicle-controlled: keys drive the crane instead. */
    @Override
    public @Nullable LivingEntity getControllingPassenger() {
        // With no controlling passenger, vanilla vehicle steering does not use the rider's input;
        // serverTick reads the keys itself.
        return null;
    }

    /** The player in the cab, if any. */
    public @Nullable Player operator() {
        return getFirstPassenger() instanceof Player p ? p : null;
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        // On the client the smoothed cSlew is used, so the rider follows the rendered cab rather
        // than jumping with each synced update.
        float slew = level().isClientSide() ? cSlew : slew();
        // In the cab beside the mast, nudged slightly back from the jib.
        return dirOf(slew - 90f).scale(CAB_SIDE)
                .add(0, mast() + 0.12, 0)
                .add(dirOf(slew).scale(-0.05));
    }

    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction moveFunction) {
        // Runs on both sides, but only the client copy that owns the rider's movement turns their
        // view.
        super.positionRider(passenger, moveFunction);
        float slew = level().isClientSide() ? cSlew : slew();
        // Turn the driver's look with the cab, or the crane slews out from
        // under their cursor.
        if (passenger.isLocalInstanceAuthoritative() && level().isClientSide()) {
            if (!Float.isNaN(riderSlew)) {
                // Adds only the change since the last call. wrapDegrees keeps a crossing of ±180
                // small: from 179 to -179, d = 2, not -358. While riderSlew is NaN (just mounted),
                // only the baseline is recorded.
                float d = Mth.wrapDegrees(slew - riderSlew);
                passenger.setYRot(passenger.getYRot() + d);
                passenger.setYHeadRot(passenger.getYHeadRot() + d);
            }
            riderSlew = slew;
        }
        if (passenger instanceof LivingEntity le) {
            // The body faces along the jib for any living rider, on both sides.
            le.setYBodyRot(slew);
        }
    }

    @Override
    protected void removePassenger(Entity passenger) {
        super.removePassenger(passenger);
        // Cleared so the next rider starts from a fresh baseline and is not turned by slewing that
        // happened in between.
        riderSlew = Float.NaN;
    }

    /** Beside the mast, two blocks below its top. */
    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        // Places the rider on the side opposite the cab (slew + 90 versus slew - 90). The distance
        // is half the mast width plus half the rider's width plus 0.03, so their box clears the
        // 1-wide mast. A 0.6-wide player lands 0.83 out.
        Vec3 side = dirOf(slew() + 90f).scale(0.5 + passenger.getBbWidth() / 2f + 0.03);
        return position().add(side).add(0, Math.max(0, mast() - 2), 0);
    }

    // --- interaction -----------------------------------------------------------

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        // Only the main hand acts, so one click is not handled twice.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        // All effects happen on the server; the client returns SUCCESS without acting.
        if (level() instanceof ServerLevel level) {
            if (player.getVehicle() == this) {
                return InteractionResult.PASS; // already driving
            }
            // Crouching with an empty hand dismantles the crane; crouching with
            // anything else does nothing. Plain right-click climbs in.
            if (player.isSecondaryUseActive()) {
                if (player.getMainHandItem().isEmpty()) {
                    CraneAssembler.dismantle(level, this, player);
                }
                return InteractionResult.SUCCESS;
            }
            if (!getPassengers().isEmpty()) {
                Out.tell(player, "cab_taken");
                return InteractionResult.SUCCESS;
            }
            // The eye must be within 4.5 of the cab, so a player has to climb near the top before
            // boarding.
            if (player.getEyePosition().distanceTo(cabPos()) > 4.5) {
                Out.tell(player, "climb_up");
                return InteractionResult.SUCCESS;
            }
            if (player.startRiding(this)) {
                Out.tell(player, "in_cab");
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.SUCCESS;
    }

    // --- ticking ---------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        // Register with the collision tracker once.
        if (!tracked) {
            CraneCollision.track(this);
            tracked = true;
        }
        if (level().isClientSide()) {
            animate();
        } else {
            serverTick((ServerLevel) level());
        }
    }

    /**
     * Steps v towards target by at most step and never overshoots: v 0.05, target 0, step 0.08
     * gives max(0, -0.03) = 0. Because velocities land exactly on 0, the != 0 tests below work.
     */
    private static float approach(float v, float target, float step) {
        return v < target ? Math.min(target, v + step) : Math.max(target, v - step);
    }

    private void serverTick(ServerLevel level) {
        if (useCooldown > 0) useCooldown--;
        if (warnTimer > 0) warnTimer--;
        // With no rider, every target is zero and the crane coasts to a stop.
        Player op = operator();
        // Driver keys: strafe slews, forward/back runs the trolley, jump and
        // sprint raise and lower the hook.
        float ts = 0, tt = 0, th = 0;
        if (op instanceof ServerPlayer sp) {
            Input in = sp.getLastClientInput();
            // Opposite keys cancel: left and right together give 0.
            ts = (in.right() ? 1 : 0) - (in.left() ? 1 : 0);
            tt = (in.forward() ? 1 : 0) - (in.backward() ? 1 : 0);
            th = (in.jump() ? 1 : 0) - (in.sprint() ? 1 : 0);
        }
        slewV = approach(slewV, ts * SLEW_MAX, SLEW_ACC);
        trolleyV = approach(trolleyV, tt * TROLLEY_MAX, TROLLEY_ACC);
        hookV = approach(hookV, th * HOOK_MAX, HOOK_ACC);

        // Measured after easing, so the tick on which a velocity reaches zero already counts as
        // still.
        boolean moving = slewV != 0 || trolleyV != 0 || hookV != 0;
        // Cooldowns have already ticked down above. When still and settled, nothing is written, so
        // synced data is left untouched.
        if (!moving && settleTicks() == 0) {
            return;
        }
        if (slewV != 0) {
            // Slewing is refused while a living entity stands on the top. The velocity is zeroed,
            // so motion must ramp up again once the jib is clear.
            if (someoneOnJib()) {
                slewV = 0;
                warn(op, "someone_on_jib");
            } else {
                entityData.set(DATA_SLEW, Mth.wrapDegrees(slew() + slewV));
            }
        }
        if (trolleyV != 0) {
            // Example: with 24 t hung on a 20 m jib, the trolley stops at 12 m.
            float max = maxReach(cargo == null ? 0 : cargo.tonnes);
            float t = trolley() + trolleyV;
            if (t > max) {
                t = max;
                trolleyV = 0;
                // The load-chart warning appears only when the chart, not the jib length, is the
                // limit.
                if (cargo != null && max < jib()) {
                    warn(op, "load_chart",
                            String.format("%.1f", cargo.tonnes), String.format("%.1f", max));
                }
            } else if (t < MIN_REACH) {
                t = MIN_REACH;
                trolleyV = 0;
            }
            entityData.set(DATA_TROLLEY, t);
        }
        if (hookV != 0) {
            // Math.clamp returns the bound itself, so the equality test below reliably detects the
            // ends.
            float h = Math.clamp(hook() + hookV, HOOK_LOWEST, hookTop(mast()));
            // Unladen crane: the hook rests on the ground, not in it. A load is
            // lowered until it meets whatever is in the way.
            if (hookV < 0) {
                float floor = touchDown();
                if (h < floor) {
                    h = floor;
                    hookV = 0;
                }
            }
            if (h == HOOK_LOWEST || h == hookTop(mast())) {
                hookV = 0;
            }
            entityData.set(DATA_HOOK, h);
        }
        // Settling counts down 16, 15 … 0 over the still ticks after motion; any motion restarts
        // it at 16.
        entityData.set(DATA_SETTLE, moving ? SETTLE_TICKS : Math.max(0, settleTicks() - 1));
        // The timer runs only while moving, so the sound replays every 14 ticks. Pitch rises from
        // 0.9 to 1.05 at full slew (1.5 × 0.1).
        if (moving && --motorTimer <= 0) {
            motorTimer = 14;
            level.playSound(null, getX(), getY() + mast(), getZ(),
                    CosyWorks.CRANE_MOTOR, SoundSource.NEUTRAL, 0.5f,
                    0.9f + Math.abs(slewV) * 0.1f);
        }
    }

    /**
     * At most one message per 40 ticks; messages inside that window are dropped, not queued.
     */
    private void warn(@Nullable Player op, String key, Object... args) {
        if (warnTimer == 0) {
            warnTimer = 40;
            Out.tell(op, key, args);
        }
    }

    /**
     * The lowest the hook may go this tick, relative to the crane root: the
     * highest solid surface under the hook (and under both ends of a
     * container), plus the height the load hangs below the hook.
     */
    private float touchDown() {
        Vec3 h = hookPos();
        // A load hangs one block below the hook; an empty hook reaches down itself.
        double hang = cargo == null ? 0 : 1;
        List<BlockPos> cols = new ArrayList<>();
        BlockPos centre = BlockPos.containing(h.x, h.y, h.z);
        // A container also checks one block each way along its world facing, so either end resting
        // on something stops the descent.
        if (cargo != null && cargo.kind() == Cargo.Kind.CONTAINER) {
            Direction f = Direction.fromYRot(slew() + loadYaw());
            cols.add(centre.relative(f));
            cols.add(centre.relative(f.getOpposite()));
        }
        cols.add(centre);
        // Where the bottom of the load or hook would be after this tick's move; hookV is negative
        // here.
        double bottom = h.y - hang + hookV;
        // Starts well below HOOK_LOWEST, so with nothing solid in the scanned range the earlier
        // clamp governs.
        double floor = HOOK_LOWEST + getY() - 10;
        Level level = level();
        for (BlockPos c : cols) {
            // Scans from the current bottom down to one block below the target. Example: h.y =
            // 70.3 with a load starts at 69; hookV -0.2 gives bottom 69.1, so blocks 69 and 68 are
            // checked.
            for (int y = Mth.floor(h.y - hang); y >= Mth.floor(bottom) - 1; y--) {
                BlockPos p = new BlockPos(c.getX(), y, c.getZ());
                VoxelShape shape = level.getBlockState(p).getCollisionShape(level, p);
                if (!shape.isEmpty()) {
                    // Uses the top of the collision shape: a bottom slab at y 68 gives 68.5. The
                    // highest surface over all columns wins.
                    floor = Math.max(floor, y + shape.max(Direction.Axis.Y));
                    break;
                }
            }
        }
        // Converts back to a hook height relative to the root by adding the hang.
        return (float) (floor + hang - getY());
    }

    private boolean someoneOnJib() {
        int m = mast();
        // A broad box around the whole top, as far as the longer arm reaches, is searched first;
        // the exact pieces are tested next.
        int r = Math.max(jib(), counter()) + 2;
        AABB top = new AABB(
                getX() - r, getY() + m - 1, getZ() - r,
                getX() + r, getY() + m + 3, getZ() + r);
        for (Entity e : level().getEntities(this, top,
                e -> e instanceof LivingEntity && !e.isPassenger() && !e.isSpectator())) {
            // Inflated so an entity standing on, or just above, a piece still counts.
            AABB bb = e.getBoundingBox().inflate(0.15, 0.25, 0.15);
            for (AABB b : worldBoxes(bb, true)) {
                // Only boxes reaching the top count, not the mast below it.
                if (b.maxY > getY() + m - 0.01 && b.intersects(bb)) {
                    return true;
                }
            }
        }
        return false;
    }

    // --- the hook ----------------------------------------------------------------

    /** Grab what is under the hook, or let go of what it holds. */
    public void useHook(ServerLevel level, Player by) {
        // Ignores repeated triggers for 6 ticks after each accepted use.
        if (useCooldown > 0) {
            return;
        }
        useCooldown = 6;
        if (cargo == null) {
            grab(level, by);
        } else {
            release(level, by);
        }
    }

    public boolean grab(ServerLevel level, @Nullable Player by) {
        Vec3 h = hookPos();
        // Look just under the hook, then a block lower.
        BlockPos found = null;
        // Probes the block just under the hook, then the one below it, and takes the first holding
        // cargo.
        for (BlockPos p : new BlockPos[]{BlockPos.containing(h.x, h.y - 0.5, h.z),
                BlockPos.containing(h.x, h.y - 1.5, h.z)}) {
            if (Cargo.centreOf(level, p) != null) {
                found = p;
                break;
            }
        }
        if (found == null) {
            Out.tell(by, "hook_nothing");
            return false;
        }
        // A null weight skips the chart check.
        Float weight = Cargo.weightAt(level, found);
        // The limit uses the current trolley reach, so a load too heavy out at the jib head can be
        // lifted closer in.
        float lim = limit(trolley());
        if (weight != null && weight > lim) {
            Out.tell(by, "too_heavy", String.format("%.1f", weight), String.format("%.1f", lim));
            return false;
        }
        BlockPos centre = Cargo.centreOf(level, found);
        Cargo.Result r = Cargo.lift(level, found, by);
        if (r.ok() && r.cargo() != null) {
            cargo = r.cargo();
            // Stored relative to the jib: facing 90 at slew 30 gives 60, and release adds the slew
            // back.
            entityData.set(DATA_LOAD_YAW, Mth.wrapDegrees(cargo.facing().toYRot() - slew()));
            // Moves the hook to one block above the load's centre block, the same one-block hang
            // touchDown uses, and no higher than hookTop.
            entityData.set(DATA_HOOK, Math.min(hookTop(mast()), (float) (centre.getY() + 1 - getY())));
            syncLoad();
            // Starts the settle count, so the load cannot be released on the tick it was lifted.
            entityData.set(DATA_SETTLE, SETTLE_TICKS);
            Out.tell(by, "hooked", String.format("%.1f", cargo.tonnes), String.format("%.1f", lim));
            return true;
        }
        Out.tell(by, r.problem());
        return false;
    }

    public boolean release(ServerLevel level, @Nullable Player by) {
        if (cargo == null) {
            return false;
        }
        if (settleTicks() > 0) {
            Out.tell(by, "settling");
            return false;
        }
        Vec3 h = hookPos();
        // Subtracts the one-block hang and rounds to a whole level, then adds 0.5 to land inside
        // that block: hook y 65.4 gives 64.4, rounded to 64, so block y 64.
        BlockPos centre = BlockPos.containing(h.x, Math.round(h.y - 1) + 0.5, h.z);
        Direction facing = Direction.fromYRot(slew() + loadYaw());
        // Kept locally because cargo is cleared before the tallies and message need it.
        Cargo c = cargo;
        Cargo.Result r = c.place(level, centre, facing, by, this);
        if (!r.ok()) {
            Out.tell(by, r.problem());
            return false;
        }
        cargo = null;
        loadsMoved++;
        if (c.kind() == Cargo.Kind.CONTAINER) containersMoved++;
        // The server-wide tally; the two fields above count only this crane.
        WorksData.get(level.getServer()).moved(c.tonnes, c.kind() == Cargo.Kind.CONTAINER);
        syncLoad();
        Out.tell(by, "set_down", String.format("%.1f", c.tonnes));
        return true;
    }

    private void syncLoad() {
        // Keeps the synced visual and weight in step with cargo; every change to cargo is followed
        // by this call.
        entityData.set(DATA_LOAD, cargo == null ? -1 : cargo.visual());
        entityData.set(DATA_TONNES, cargo == null ? 0 : cargo.tonnes);
    }

    /** Put a load on the hook from elsewhere. */
    public void hang(Cargo c, float yawToJib) {
        // Replaces the cargo reference outright and leaves the hook height and settle counter
        // unchanged.
        cargo = c;
        entityData.set(DATA_LOAD_YAW, yawToJib);
        syncLoad();
    }

    /** Set slew, trolley and hook directly, with no settling time. */
    public void pose(float slew, float trolley, float hook) {
        // The same clamps as setup, but the size and client smoothing are left alone. Clients
        // animate towards the new pose, and jumps over 30° snap. A zero settle count allows an
        // immediate release.
        entityData.set(DATA_SLEW, Mth.wrapDegrees(slew));
        entityData.set(DATA_TROLLEY, Math.clamp(trolley, MIN_REACH, jib()));
        entityData.set(DATA_HOOK, Math.clamp(hook, HOOK_LOWEST, hookTop(mast())));
        entityData.set(DATA_SETTLE, 0);
    }

    // --- client-side smoothing ---------------------------------------------------

    private void animate() {
        slewO = cSlew;
        trolleyO = cTrolley;
        hookO = cHook;
        float target = slew();
        // Adds the wrapped difference rather than copying the target, so cSlew stays continuous:
        // from 179 towards -179 it becomes 181, and interpolation turns 2° instead of 358°.
        cSlew += Mth.wrapDegrees(target - cSlew);
        cTrolley = trolley();
        cHook = hook();
        // A jump of more than 30° is snapped to, not interpolated.
        if (Math.abs(Mth.wrapDegrees(cSlew - slewO)) > 30) {
            slewO = cSlew;
        }

        // Damped pendulum, driven by the hook's acceleration.
        Vec3 h = hookAt(cSlew, cTrolley, cHook);
        // Finite differences per tick: v is the hook's velocity and a its acceleration.
        Vec3 v = lastHook == null ? Vec3.ZERO : h.subtract(lastHook);
        Vec3 a = lastHookV == null ? Vec3.ZERO : v.subtract(lastHookV);
        lastHook = h;
        lastHookV = v;
        swingXO = swingX;
        swingZO = swingZ;
        // The load is pushed against the hook's acceleration, pulled back by a spring of 0.06 ×
        // offset, and damped by 0.92 each tick. From rest, a = 0.012 in x gives swingVX = -0.0108
        // × 0.92 ≈ -0.0099. Offsets are then held within ±0.6.
        swingVX = (swingVX - a.x * 0.9 - swingX * 0.06) * 0.92;
        swingVZ = (swingVZ - a.z * 0.9 - swingZ * 0.06) * 0.92;
        swingX = Math.clamp(swingX + swingVX, -0.6, 0.6);
        swingZ = Math.clamp(swingZ + swingVZ, -0.6, 0.6);
    }

    // --- lifecycle ---------------------------------------------------------------

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The crane takes no damage from any source.
        return false;
    }

    @Override
    public boolean skipAttackInteraction(Entity attacker) {
        return true;
    }

    @Override
    public boolean isPickable() {
        // Vanilla crosshair picking, collision and pushing all skip the crane; clip and worldBoxes
        // supply its own shape.
        return false;
    }

    @Override
    public boolean canBeCollidedWith(@Nullable Entity other) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /** Cranes are tall; render them from far, scaled by their size. */
    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Jib 20 with mast 30 renders out to 160 + 60 = 220 blocks; the distance passed in is
        // squared, so it is compared against d squared.
        double d = 160 + Math.max(jib(), mast()) * 2;
        return distance < d * d;
    }

    @Override
    public ItemStack getPickResult() {
        return new ItemStack(CosyWorks.CAB);
    }

    /** An intentional taking-apart must not be read as accidental removal. */
    void dismantled() {
        // The flag is set before discard, so remove does not also drop the parts.
        dismantled = true;
        ejectPassengers();
        discard();
    }

    @Override
    public void remove(RemovalReason reason) {
        // Destroyed other than by dismantling: give the parts and the load back.
        if (level() instanceof ServerLevel level && reason.shouldDestroy() && !dismantled) {
            dropEverything(level);
        }
        super.remove(reason);
    }

    /** Parts at the foot of the mast, the load under the hook. */
    private void dropEverything(ServerLevel level) {
        // Set first so any later destroying removal does not drop a second set.
        dismantled = true;
        Vec3 at = position().add(0, 1, 0);
        drop(level, CosyWorks.MAST, mast(), at);
        drop(level, CosyWorks.CAB, 1, at);
        drop(level, CosyWorks.JIB, jib(), at);
        drop(level, CosyWorks.COUNTER_JIB, counter(), at);
        drop(level, CosyWorks.TROLLEY, 1, at);
        drop(level, CosyWorks.HOOK, 1, at);
        Cargo c = cargo;
        // Cleared before dropping, so the load leaves the crane only once.
        cargo = null;
        if (c != null) {
            // The load drops half a block below the hook.
            c.drop(level, hookPos().add(0, -0.5, 0));
        }
        syncLoad();
    }

    /**
     * Splits n into stacks of at most 64: 150 gives 64, 64 and 22. An n of zero or less drops
     * nothing.
     */
    private static void drop(ServerLevel level, Block block, int n, Vec3 at) {
        while (n > 0) {
            int k = Math.min(64, n);
            Containers.dropItemStack(level, at.x, at.y, at.z,
                    new ItemStack(block, k));
            n -= k;
        }
    }

    @Override
    public void onRemoval(RemovalReason reason) {
        super.onRemoval(reason);
        // Undoes the registration made in tick.
        CraneCollision.untrack(this);
    }

    /** Client-side removal. */
    public void onClientRemoval() {
        // The client-side counterpart, also undoing the registration made in tick.
        CraneCollision.untrack(this);
    }

    // --- persistence ------------------------------------------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        // Dimensions are saved unpacked, so the file does not depend on the bit layout.
        out.putInt("Mast", mast());
        out.putInt("Jib", jib());
        out.putInt("Counter", counter());
        out.putFloat("Slew", slew());
        out.putFloat("Trolley", trolley());
        out.putFloat("Hook", hook());
        out.putFloat("LoadYaw", loadYaw());
        out.putInt("ContainersMoved", containersMoved);
        out.putInt("LoadsMoved", loadsMoved);
        // An empty hook writes no Cargo entry; loading maps its absence back to null.
        if (cargo != null) {
            out.store("Cargo", Cargo.CODEC, cargo);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        // The clamps keep each dimension within 8 bits and jib at or above MIN_REACH, as setup
        // requires. setup also fits the saved pose to the loaded geometry.
        setup(Math.clamp(in.getIntOr("Mast", CraneAssembler.MIN_MAST), CraneAssembler.MIN_MAST, CraneAssembler.MAX_MAST),
                Math.clamp(in.getIntOr("Jib", CraneAssembler.MIN_JIB), CraneAssembler.MIN_JIB, CraneAssembler.MAX_JIB),
                Math.clamp(in.getIntOr("Counter", CraneAssembler.MIN_COUNTER), CraneAssembler.MIN_COUNTER,
                        CraneAssembler.MAX_COUNTER),
                in.getFloatOr("Slew", 0), in.getFloatOr("Trolley", MIN_REACH), in.getFloatOr("Hook", 2));
        // Set separately because setup does not touch the load yaw.
        entityData.set(DATA_LOAD_YAW, in.getFloatOr("LoadYaw", 0));
        containersMoved = in.getIntOr("ContainersMoved", 0);
        loadsMoved = in.getIntOr("LoadsMoved", 0);
        cargo = in.read("Cargo", Cargo.CODEC).orElse(null);
        // Rebuilds the synced visual and weight from the loaded cargo.
        syncLoad();
    }

    /** The block state at a position. */
    public BlockState blockAt(BlockPos p) {
        return level().getBlockState(p);
    }
}
