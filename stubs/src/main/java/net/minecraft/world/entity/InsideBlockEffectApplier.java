/* Plain stand-in for the game (not Minecraft): collects effects of the blocks an entity is inside; no block here applies any. */
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
}
