/* Plain stand-in for the game (not Minecraft): turns a block entity into a render state, then submits it. */
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Unlike the real renderer, this ignores the breaking overlay; the real method stores it in the
 * state, along with block state and type.
 */
public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
    S createRenderState();

    default void extractRenderState(T be, S state, float partial, Vec3 camera, ModelFeatureRenderer.@Nullable CrumblingOverlay breaking) {
        state.blockPos = be.getBlockPos();
        state.lightCoords = be.getLevel() == null ? LightCoordsUtil.FULL_BRIGHT
                : LightCoordsUtil.getLightCoords(be.getLevel(), be.getBlockPos());
    }

    void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera);
}
