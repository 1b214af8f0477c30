/* Plain stand-in for the game (not Minecraft): the client entrypoint of a mod. */
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
