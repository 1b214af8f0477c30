/* Plain stand-in for the game (not Minecraft): turns an entity into a render state, then submits it. */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();

    /**
     * The real method interpolates between last and current tick positions by partial; this copies
     * the current position and ignores partial.
     */
    public void extractRenderState(T entity, S state, float partial) {
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.lightCoords = LightCoordsUtil.getLightCoords(entity.level(), BlockPos.containing(state.x, state.y, state.z));
    }

    protected AABB getBoundingBoxForCulling(T entity, float partial) {
        return entity.getBoundingBox();
    }

    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
    }
}
