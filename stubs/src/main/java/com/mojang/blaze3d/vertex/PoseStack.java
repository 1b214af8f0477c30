/* Plain stand-in for the game (not Minecraft): a stack of transform matrices. */
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    /**
     * Holds only the position matrix; Minecraft's pose also keeps a normal matrix for lighting.
     */
    public record Pose(Matrix4f pose) {}

    public Pose last() { return stack.peek(); }

    public void pushPose() { stack.push(new Pose(new Matrix4f(last().pose()))); }

    public void popPose() {
        if (stack.size() == 1) throw new IllegalStateException("pose stack underflow");
        stack.pop();
    }

    public void translate(double x, double y, double z) { last().pose().translate((float) x, (float) y, (float) z); }

    public void rotate(Quaternionf q) { last().pose().rotate(q); }

    public void rotateDegrees(Axis axis, float degrees) { rotate(axis.rotationDegrees(degrees)); }

    public void scale(float x, float y, float z) { last().pose().scale(x, y, z); }
}
