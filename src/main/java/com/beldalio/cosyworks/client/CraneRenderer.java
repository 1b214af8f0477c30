/*
 * Turns a tower crane entity into item-model parts placed by a pose stack, with the crane's layout
 * written once in rig and run twice per frame. extractRenderState interpolates the entity's values
 * into a State, runs rig without a pose stack to list the part names, and resolves an item render
 * state for each name. submit then runs rig again with the real pose stack and draws only parts
 * resolved this way. Parts high on the crane are lit with light sampled at mast height plus one
 * block.
 */
package com.beldalio.cosyworks.client;

import com.beldalio.cosyworks.TowerCraneEntity;
import com.mojang.blaze3d.vertex.PoseStack;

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
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Tower crane built from item-model parts: mast sections, a slewing deck
 * carrying cab, tower head, jib, counter jib, counterweight, tie rods and
 * trolley, then two ropes down to the hook and the optional load.
 * Parts in the upper half of the mast use the light sampled above the mast top.
 */
public class CraneRenderer extends EntityRenderer<TowerCraneEntity, CraneRenderer.State> {
    /**
     * Snapshot that both rig passes read; load is -1 when nothing hangs on the hook, because rig
     * draws a load only for values of 0 or more.
     */
    public static class State extends EntityRenderState {
        public int mast;
        public int jib;
        public int counter;
        public int load = -1;
        public int topLight;
        public float slew;
        public float trolley;
        public float hook;
        public float loadYaw;
        public double swingX;
        public double swingZ;
        /**
         * Maps part names to resolved model states, kept across frames so each name's state object
         * is reused; used is cleared and refilled by the dry rig pass on every extract.
         */
        public final Map<String, ItemStackRenderState> parts = new HashMap<>();
        public final List<String> used = new ArrayList<>();
    }

    private final ItemModelResolver items;
    /**
     * One part stack per name, built on first use by Parts.part and shared by every crane this
     * renderer draws.
     */
    private final Map<String, ItemStack> stacks = new HashMap<>();

    public CraneRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.items = context.getItemModelResolver();
        this.shadowRadius = 0.8F;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    protected AABB getBoundingBoxForCulling(TowerCraneEntity entity, float partialTicks) {
        return entity.getBoundingBox();
    }

    @Override
    public void extractRenderState(TowerCraneEntity e, State s, float pt) {
        super.extractRenderState(e, s, pt);
        s.mast = e.mast();
        s.jib = e.jib();
        s.counter = e.counter();
        // rotLerp interpolates the slew angle the short way round, so a swing across the 360°/0°
        // wrap doesn't turn the deck the long way.
        s.slew = Mth.rotLerp(pt, e.slewO, e.cSlew);
        s.trolley = Mth.lerp(pt, e.trolleyO, e.cTrolley);
        s.hook = Mth.lerp(pt, e.hookO, e.cHook);
        s.swingX = Mth.lerp(pt, e.swingXO, e.swingX);
        s.swingZ = Mth.lerp(pt, e.swingZO, e.swingZ);
        s.load = e.loadVisual();
        s.loadYaw = e.loadYaw();

        // Gives the deck, jib and upper mast the light at their own height rather than the light
        // at the entity's base.
        BlockPos top = BlockPos.containing(e.getX(), e.getY() + s.mast + 1.0, e.getZ());
        s.topLight = LightCoordsUtil.getLightCoords(e.level(), top);

        // Dry pass: with a null pose stack, rig only appends part names to used in draw order, and
        // the loop below gives each listed name a current item render state before submit runs.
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
        // The push/pop pair keeps every crane transform out of the pose that the base class
        // submits with.
        pose.pushPose();
        rig(s, pose, collector);
        pose.popPose();
        super.submit(s, pose, collector, camera);
    }

    /** One layout, two modes: with {@code pose == null} it only records the
     *  names of the parts used; otherwise it submits them. */
    private void rig(State s, @Nullable PoseStack pose, @Nullable SubmitNodeCollector collector) {
        // Both Draws wrap the same pose stack and differ only in light, so a push made through one
        // can be popped through either.
        Draw d = new Draw(pose, collector, s.parts, s.used, s.lightCoords);
        Draw up = new Draw(pose, collector, s.parts, s.used, s.topLight);

        int m = s.mast;
        // Sections above half the mast height take the top light. With integer division and m = 6,
        // sections 0 to 3 use ground light and 4 and 5 use top light. Section 0 gets the base
        // model.
        for (int i = 0; i < m; i++) {
            (i > m / 2 ? up : d).push().translate(0, i, 0)
                .part(i == 0 ? "crane_mast_base" : "crane_mast").pop();
        }

        // Slewing deck — everything above shares this transform.
        up.push().translate(0, m, 0).rotateY(180 - s.slew);
        // The deck frame opens at the top of the mast, is turned by 180 − slew, and stays open
        // until the pop after the trolley; parts inside it use deck-local coordinates, with the
        // jib along −Z and the counter jib along +Z.
        up.part("crane_slewing");

        up.push().translate(-TowerCraneEntity.CAB_SIDE, 0, 0).part("crane_cab").pop();
        up.push().translate(0, 1, 0).part("crane_tower_head").pop();

        // Jib sections sit one block apart from z = −1 to −jib, and the last one gets the tip
        // model; a jib of 0 draws none.
        for (int k = 1; k <= s.jib; k++) {
            up.push().translate(0, 0, -k)
                .part(k == s.jib ? "crane_jib_tip" : "crane_jib").pop();
        }

        for (int k = 1; k <= s.counter; k++) {
            up.push().translate(0, 0, k).part("crane_counter_jib").pop();
        }
        // The counterweight sits half a block in from the outer end of the counter jib, e.g. at z
        // = 3.5 for a counter of 4.
        up.push().translate(0, 0, s.counter - 0.5).part("crane_counterweight").pop();

        // Tie rods from the tower head out to the jib and the counter jib.
        double headY = 2.85;
        // The jib tie reaches 72% of the jib length but never less than 3 blocks: jib 10 gives z =
        // −7.2, and jib 3 gives −3.
        double tieZ = -Math.max(3.0, s.jib * 0.72);
        up.rod("crane_tie", 0, headY, -0.1, 0, 0.92, tieZ);
        up.rod("crane_tie", 0, headY, 0.1, 0, 0.62, s.counter - 0.2);

        // Trolley rides the underside of the jib.
        up.push().translate(0, -1, -s.trolley).part("crane_trolley").pop();

        up.pop();  // slewing deck

        // Hook position: out under the trolley, offset by the swing.
        Vec3 out = TowerCraneEntity.dirOf(s.slew).scale(s.trolley);
        // The hook lies outside the deck frame, so its horizontal position is built by hand from
        // the slew direction scaled by the trolley distance, plus the swing offset; the hook value
        // is used directly as its height.
        double hx = out.x + s.swingX;
        double hz = out.z + s.swingZ;
        double hy = s.hook;

        // Two ropes from the trolley down to the hook, one on each side.
        double ropeTop = m - 0.45;
        // Each rope is shifted ±0.12 along the direction 90° from the slew. It runs from m − 0.45,
        // just under the deck, to 0.7 above the hook position.
        for (double side : new double[]{-0.12, 0.12}) {
            Vec3 o = TowerCraneEntity.dirOf(s.slew + 90f).scale(side);
            up.rod("crane_rope", out.x + o.x, ropeTop, out.z + o.z,
                hx + o.x, hy + 0.7, hz + o.z);
        }

        // A hook in the lower half of the mast uses the ground light.
        Draw low = (hy < m / 2.0) ? d : up;

        // The hook's light is chosen by comparing hook height with half the mast height; e.g. m =
        // 7 gives ground light below y = 3.5. The hook frame is turned by the same 180 − slew as
        // the deck.
        low.push().translate(hx, hy, hz).rotateY(180 - s.slew);
        low.part("crane_hook");
        // The load hangs one block below the hook and is turned by its own yaw on top of the hook
        // frame's turn.
        if (s.load >= 0) {
            low.push().translate(0, -1, 0).rotateY(-s.loadYaw)
                .part(Parts.load(s.load)).pop();
        }
        low.pop();  // hook frame
    }
}
