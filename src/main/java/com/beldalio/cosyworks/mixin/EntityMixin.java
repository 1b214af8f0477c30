/*
 * Lets moving entities collide with tower cranes: the crane's part boxes are added to the colliders
 * the game gathers for a move, through CraneCollision.addColliders.
 */
package com.beldalio.cosyworks.mixin;

import java.util.List;

import com.beldalio.cosyworks.CraneCollision;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityMixin {
    @Inject(method = "collectColliders", at = @At("RETURN"), cancellable = true)
    private static void cosyworks$craneColliders(@Nullable Entity entity, Level level, AABB area,
                                                 CallbackInfoReturnable<List<VoxelShape>> cir) {
        // Without an entity there is no one to skip, so the game's list stays as it is.
        if (entity != null) cir.setReturnValue(CraneCollision.addColliders(entity, cir.getReturnValue(), area));
    }
}
