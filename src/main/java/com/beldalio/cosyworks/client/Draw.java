/*
 * Wraps an optional pose stack and collector together with the part map, the name list and one
 * light value, and offers chainable push, pop and transform calls that do nothing when the pose
 * stack is null. In that dry mode, part only appends names to the shared list. With a pose stack,
 * part submits each name's resolved state, so one call sequence first lists a rig and then draws
 * it.
 */
package com.beldalio.cosyworks.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Quaternionf;
import org.jspecify.annotations.Nullable;

/** Chainable pose helper: push/pop/transform mirror PoseStack, and with no
 *  PoseStack it only records the names of the parts used. */
final class Draw {
    private final @Nullable PoseStack pose;
    private final @Nullable SubmitNodeCollector collector;
    private final Map<String, ItemStackRenderState> parts;
    private final List<String> used;
    private final int light;

    /**
     * parts and used are the render state's own collections, held by reference; light is fixed per
     * Draw, so a renderer builds one Draw per light level.
     */
    Draw(@Nullable PoseStack pose, @Nullable SubmitNodeCollector collector,
        Map<String, ItemStackRenderState> parts, List<String> used, int light) {
        this.pose = pose;
        this.collector = collector;
        this.parts = parts;
        this.used = used;
        this.light = light;
    }

    Draw push() {
        if (pose != null) pose.pushPose();
        return this;
    }

    Draw pop() {
        if (pose != null) pose.popPose();
        return this;
    }

    Draw translate(double x, double y, double z) {
        if (pose != null) pose.translate(x, y, z);
        return this;
    }

    Draw rotateY(float deg) {
        if (pose != null) pose.rotateDegrees(Axis.YP, deg);
        return this;
    }

    Draw rotateX(float deg) {
        if (pose != null) pose.rotateDegrees(Axis.XP, deg);
        return this;
    }

    Draw scale(float x, float y, float z) {
        if (pose != null) pose.scale(x, y, z);
        return this;
    }

    /** A unit-height part along local Y, rotated and stretched to span a→b
     *  in the current frame. */
    Draw rod(String name, double ax, double ay, double az,
        double bx, double by, double bz) {
        double dx = bx - ax, dy = by - ay, dz = bz - az;
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // The length test runs in both modes, so a near-zero rod is dropped from the name list and
        // from the drawing alike, and no degenerate rotation or zero scale reaches the pose.
        if (len < 1e-3) return this;
        push().translate(ax, ay, az);
        if (pose != null) {
            // Turns local +Y onto the a→b direction; the Y scale that follows then stretches the
            // part over the full distance.
            pose.rotate(new Quaternionf().rotationTo(0.0f, 1.0f, 0.0f,
                (float) dx, (float) dy, (float) dz));
        }
        scale(1, len, 1).part(name);
        return pop();
    }

    Draw part(String name) {
        if (pose == null) {
            used.add(name);
            return this;
        }
        ItemStackRenderState r = parts.get(name);
        // A name with no state or an empty model draws nothing; this is what happens to any name
        // that no dry pass listed.
        if (r == null || r.isEmpty()) return this;
        pose.pushPose();
        // The half-block lift is applied after any scale, so inside rod it becomes len / 2 and
        // puts the middle of a unit-height part halfway between a and b.
        pose.translate(0.0F, 0.5F, 0.0F);
        r.submit(pose, collector, light, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
        return this;
    }
}
