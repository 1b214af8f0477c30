/*
 * Lets living entities climb a tower crane's mast as they would a ladder, through
 * CraneCollision.climbable.
 */
package com.beldalio.cosyworks.mixin;

import com.beldalio.cosyworks.CraneCollision;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    @Inject(method = "onClimbable", at = @At("RETURN"), cancellable = true)
    private void cosyworks$climbMast(CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValueZ() && CraneCollision.climbable((LivingEntity) (Object) this)) cir.setReturnValue(true);
    }
}
