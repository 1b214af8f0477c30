/* Plain stand-in for the game (not Minecraft): a message handled by one kind of listener. */
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    void handle(T listener);
}
