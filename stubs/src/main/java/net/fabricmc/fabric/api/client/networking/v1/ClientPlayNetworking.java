/* Plain stand-in for the game (not Minecraft): sends a play payload from the client to the server. */
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    /** Encodes the payload, "sends" it as bytes, decodes it on the server side and hands it to the receiver. */
    public static void send(CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload> codec =
            PayloadTypeRegistry.serverboundPlay().codec(id);
        if (codec == null) throw new IllegalArgumentException("payload type " + id + " is not registered");
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), net.minecraft.core.RegistryAccess.EMPTY);
        codec.encode(buf, payload);
        CustomPacketPayload received = codec.decode(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("payload " + id + " left bytes unread");
        ServerPlayNetworking.PlayPayloadHandler<CustomPacketPayload> handler = ServerPlayNetworking.handler(id);
        if (handler == null) return;
        // Received on the server, which sees its own player.
        net.minecraft.world.entity.Entity.onClient(null, null,
                () -> handler.receive(received, new ServerPlayNetworking.Context(Minecraft.getInstance().player.server)));
    }
}
