/* Plain stand-in for the game (not Minecraft): the resolved model of one item stack. */
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class ItemStackRenderState {
    @Nullable Identifier model;

    public void clear() { model = null; }

    public boolean isEmpty() { return model == null; }

    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outline) {
        if (model != null) collector.submitItem(pose, model, light, overlay);
    }
}
