/*
 * Turns a forklift entity into item-model parts, using the same two-pass rig as the crane.
 * extractRenderState interpolates wheel travel and fork height and offsets hurt time by the
 * partial tick. It then runs rig without a pose stack to list part names and resolves each name to
 * an item render state. submit yaws the pose, rocks it while the forklift is hurt, and then runs
 * rig for real with the entity's light.
 */
package com.beldalio.cosyworks.client;

import com.beldalio.cosyworks.ForkliftEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * Forklift built from item-model parts: body, four spinning wheels, mast,
 * forks at the lifted height and the optional load on the forks.
 * The whole rig is yawed by {@code 180° − yRot} and tilts when hurt.
 */
public class ForkliftRenderer extends EntityRenderer<ForkliftEntity, ForkliftRenderer.State> {
    /**
     * dist is wheel travel, which rig turns into spin; load is -1 for no load, and turn counts
     * quarter turns of the load.
     */
    public static class State extends EntityRenderState {
        public float yRot;
        public float dist;
        public float forks;
        public float hurtTime;
        public float hurtDir;
        public float damage;
        public int load = -1;
        public int turn;
        public final Map<String, ItemStackRenderState> parts = new HashMap<>();
        public final List<String> used = new ArrayList<>();
    }

    private final ItemModelResolver items;
    /**
     * One part stack per name, built on first use and shared by every forklift this renderer
     * draws.
     */
    private final Map<String, ItemStack> stacks = new HashMap<>();

    public ForkliftRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.items = context.getItemModelResolver();
        this.shadowRadius = 0.9F;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    protected AABB getBoundingBoxForCulling(ForkliftEntity entity, float partialTicks) {
        // Inflated to cover the forks and load reaching past the collision box.
        return super.getBoundingBoxForCulling(entity, partialTicks).inflate(2.5, 1.0, 2.5);
    }

    @Override
    public void extractRenderState(ForkliftEntity e, State s, float pt) {
        super.extractRenderState(e, s, pt);
        s.yRot = e.getYRot(pt);
        s.dist = Mth.lerp(pt, e.wheelRotO, e.wheelRot);
        s.forks = Mth.lerp(pt, e.forksO, e.forks);
        s.load = e.loadVisual();
        s.turn = e.loadTurn();
        // Subtracting the partial tick lets the wobble ease between ticks; damage is clamped so it
        // never drops below zero.
        s.hurtTime = e.getHurtTime() - pt;
        s.hurtDir = e.getHurtDir();
        s.damage = Math.max(e.getDamage() - pt, 0f);

        // Dry pass: fills used with every part name rig will draw, so submit finds a resolved
        // state for each one.
        s.used.clear();
        rig(s, null, null);
        for (String name : s.used) {
            ItemStackRenderState r = s.parts.computeIfAbsent(name, n -> new ItemStackRenderState());
            items.updateForNonLiving(r, stacks.computeIfAbsent(name, Parts::part),
                ItemDisplayContext.NONE, e);
        }
    }

    @Override
    public void submit(State s, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        pose.pushPose();
        pose.rotateDegrees(Axis.YP, 180 - s.yRot);
        // Rocks around Z by sin(hurtTime) · hurtTime · damage / 40 · hurtDir degrees. For example,
        // hurtTime 5, damage 10 and dir 1 give about −0.96 · 5 · 10 / 40 ≈ −1.2°, which shrinks to
        // 0 as hurtTime runs out.
        if (s.hurtTime > 0f) {
            pose.rotateDegrees(Axis.ZP, Mth.sin(s.hurtTime)
                * s.hurtTime * s.damage / 40f * s.hurtDir);
        }
        rig(s, pose, collector);
        pose.popPose();
        super.submit(s, pose, collector, camera);
    }

    /** One layout, two modes: with {@code pose == null} it only records the
     *  names of the parts used; otherwise it submits them. */
    private void rig(State s, @Nullable PoseStack pose, @Nullable SubmitNodeCollector collector) {
        Draw d = new Draw(pose, collector, s.parts, s.used, s.lightCoords);
        d.part("forklift_body");

        // Wheels spin with the distance travelled (radius 0.3); left ones are turned around.
        float spin = s.dist / 0.3f * Mth.RAD_TO_DEG;
        // Spin is travel divided by radius, in radians, times RAD_TO_DEG to get degrees: 0.3 of
        // travel turns the wheels 57.3°. The front pair sits at z = −0.55 and the rear pair at
        // 0.6.
        for (double[] w : new double[][]{{-0.55, -0.55}, {0.55, -0.55}, {-0.5, 0.6}, {0.5, 0.6}}) {
            d.push().translate(w[0], 0.3, w[1]).rotateX(-spin);
            // The half turn comes after the spin in the chain, so flipping the left wheels doesn't
            // reverse their roll.
            if (w[0] < 0) {
                d.rotateY(180);
            }
            // Moving down half a block cancels the half-block lift in Draw.part, which centres the
            // wheel model on its axle at height 0.3.
            d.translate(0, -0.5, 0).part("forklift_wheel").pop();
        }

        d.push().translate(0, 0, -0.95).part("forklift_mast").pop();
        float lift = s.forks;
        // The forks rise by the interpolated fork height while the mast stays fixed.
        d.push().translate(0, lift, -1.0).part("forklift_forks").pop();
        if (s.load >= 0) {
            // Containers lying lengthwise sit one block further out; the
            // turn rotates the load in 90° steps.
            boolean along = Parts.isContainer(s.load) && s.turn % 2 == 0;
            // The load sits 0.12 above the forks and 1.6 out, or 2.6 out for a container at an
            // even turn; e.g. turn 1 rotates it −90° and keeps it at 1.6.
            d.push().translate(0, lift + 0.12, -(1.6 + (along ? 1 : 0)))
                .rotateY(-90f * s.turn).part(Parts.load(s.load)).pop();
        }
    }
}
