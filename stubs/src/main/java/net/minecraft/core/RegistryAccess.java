/* Plain stand-in for the game (not Minecraft): the registries a level can reach (all built-in here). */
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
        @Override public String toString() { return "RegistryAccess.EMPTY"; }
    };
}
