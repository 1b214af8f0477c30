/*
 * Sets up the client. It registers renderers for the crane, forklift and belt, adds the help key
 * and the operator HUD, and hooks the end of each client tick to read the key and advance the HUD.
 * HELP stays null until onInitializeClient has run.
 */
package com.beldalio.cosyworks.client;

import com.beldalio.cosyworks.BeltBlockEntity;
import com.beldalio.cosyworks.CosyWorks;
import com.beldalio.cosyworks.ForkliftEntity;
import com.beldalio.cosyworks.TowerCraneEntity;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;

/** Entity renderers, and the keyboard. Client only, because a dedicated server presses nothing. */
public class CosyWorksClient implements ClientModInitializer {

    // Key category for this mod's bindings.
    public static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(CosyWorks.id("works"));

    /** Toggles the controls help while operating a machine. */
    public static KeyMapping HELP;

    @Override
    public void onInitializeClient() {
        // Each provider goes into a typed variable first so the constructor reference gets the
        // generic type the register call needs.
        EntityRendererProvider<TowerCraneEntity> crane = CraneRenderer::new;
        EntityRendererProvider<ForkliftEntity> fork = ForkliftRenderer::new;
        Registry.register(BuiltInClientRegistries.ENTITY_RENDERER, CosyWorks.id("tower_crane"), crane);
        Registry.register(BuiltInClientRegistries.ENTITY_RENDERER, CosyWorks.id("forklift"), fork);
        BlockEntityRendererProvider<BeltBlockEntity, BeltRenderer.State> belt = BeltRenderer::new;
        Registry.register(BuiltInClientRegistries.BLOCK_ENTITY_RENDERER, CosyWorks.id("belt"), belt);

        // Bound to H by default: a letter's key code is its capital letter.
        HELP = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.cosyworks.help", 'H', CATEGORY));

        // Operator HUD.
        HudElementRegistry.addLast(CosyWorks.id("operator"), WorksHud::extract);
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // The help key only does something while riding a crane or a forklift; clicks
            // elsewhere are drained and ignored.
            boolean inMachine = mc.player != null && (mc.player.getVehicle() instanceof TowerCraneEntity
                    || mc.player.getVehicle() instanceof ForkliftEntity);
            // Every queued press is used up each tick, even outside a machine, so presses made on
            // foot never pile up and fire once the player gets in. Inside a machine each press
            // flips the help once, so two presses in one tick cancel out.
            while (HELP.consumeClick()) {
                if (inMachine) WorksHud.toggleHelp();
            }
            // Called every tick, whether or not the player is in a machine.
            WorksHud.tick(mc);
        });
    }
}
