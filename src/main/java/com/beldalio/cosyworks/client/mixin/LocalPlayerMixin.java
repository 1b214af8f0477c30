/*
 * Lets the local player's crosshair target a tower crane, which the normal pick does not find.
 * After the usual pick result is computed, a ray from the camera eye along its view, as long as
 * the player's block interaction range, is tested against cranes through CraneCollision. If a
 * crane is hit and lies nearer than whatever the normal pick found, the crane becomes the result.
 */
package com.beldalio.cosyworks.client.mixin;

import com.beldalio.cosyworks.CraneCollision;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin {
    @Inject(method = "raycastHitResult", at = @At("RETURN"), cancellable = true)
    private void cosyworks$pickCrane(float partial, Entity camera, CallbackInfoReturnable<HitResult> cir) {
        LocalPlayer self = (LocalPlayer) (Object) this;
        // Players riding anything keep the normal result untouched.
        if (self.isPassenger()) return;
        Vec3 from = camera.getEyePosition(partial);
        Vec3 to = from.add(camera.getViewVector(partial).scale(self.blockInteractionRange()));
        CraneCollision.Hit hit = CraneCollision.raycast(self.level(), from, to);
        if (hit == null) return;
        HitResult now = cir.getReturnValue();
        // A null or missed result is always replaced; otherwise the nearer target wins, so a block
        // 4.5 from the eye loses to a crane hit at 3.0.
        if (now == null || now.getType() == HitResult.Type.MISS || now.getLocation().distanceTo(from) > hit.distance()) {
            cir.setReturnValue(new EntityHitResult(hit.crane(), hit.location()));
        }
    }
}
