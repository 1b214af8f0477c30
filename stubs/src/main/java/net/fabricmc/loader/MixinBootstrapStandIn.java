/* Plain stand-in for the game (not Minecraft): names the stand-in Mixin service to Mixin's service lookup. */
package net.fabricmc.loader;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class MixinBootstrapStandIn implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getServiceClassName() {
        return MixinServiceStandIn.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
