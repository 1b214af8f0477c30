/* Plain stand-in for the game (not Minecraft): looks things up in registries; only the Provider marker is used. */
package net.minecraft.core;

public interface HolderLookup {
    /** What saving and loading get passed for registry lookups; the stand-in keeps no dynamic registries. */
    interface Provider {
    }
}
