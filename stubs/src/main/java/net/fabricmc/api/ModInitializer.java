/* Plain stand-in for the game (not Minecraft): the common entrypoint of a mod. */
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
