/* Plain stand-in for the game (not Minecraft): client tick events. */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    private ClientTickEvents() {
    }

    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(list -> mc -> {
        for (EndTick l : list) {
            l.onEndTick(mc);
        }
    });

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft client);
    }
}
