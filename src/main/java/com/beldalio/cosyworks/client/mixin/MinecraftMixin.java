/*
 * Intercepts item use at its very start; for a tower crane rider, or for the player who is the
 * controlling driver of a forklift, it sends a WorksPayload carrying 0 to the server instead.
 */
package com.beldalio.cosyworks.client.mixin;

import com.beldalio.cosyworks.ForkliftEntity;
import com.beldalio.cosyworks.TowerCraneEntity;
import com.beldalio.cosyworks.WorksPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// While riding a crane or driving a forklift, a right-click is sent to the
// machine instead of using the held item.
@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
    @Shadow
    public LocalPlayer player;
    @Shadow
    private int rightClickDelay;

    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void cosyworks$useMachine(CallbackInfo ci) {
        // Any passenger of a crane qualifies, but a forklift passenger who is not its controller
        // falls through to normal item use.
        if (player != null && (player.getVehicle() instanceof TowerCraneEntity
                || player.getVehicle() instanceof ForkliftEntity f && f.getControllingPassenger() == player)) {
            ClientPlayNetworking.send(new WorksPayload(WorksPayload.USE));
            // Sets the repeat delay, so holding the button resends the payload only after the
            // delay runs down instead of every tick.
            rightClickDelay = 6;
            // Cancelling at the head skips all of the vanilla item-use logic.
            ci.cancel();
        }
    }
}
