/*
 * Keeps players standing on or climbing a tower crane from being kicked for flying: near a crane
 * part the server no longer counts them as having no blocks around.
 */
package com.beldalio.cosyworks.mixin;

import com.beldalio.cosyworks.CraneCollision;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {
    @Inject(method = "noBlocksAround", at = @At("RETURN"), cancellable = true)
    private void cosyworks$craneCounts(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValueZ() && CraneCollision.nearCrane(entity)) cir.setReturnValue(false);
    }
}
