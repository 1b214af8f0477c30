/* Plain stand-in for the game (not Minecraft): collects what renderers submit, one line each, instead of drawing. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

import org.joml.Vector3f;

public class SubmitNodeCollector {
    public final List<String> submitted = new ArrayList<>();

    /** An item model at the pose's origin. */
    public void submitItem(PoseStack pose, Identifier model, int light, int overlay) {
        Vector3f at = pose.last().pose().transformPosition(new Vector3f());
        submitted.add(String.format("%s at %.2f %.2f %.2f", model, at.x, at.y, at.z));
    }
}
