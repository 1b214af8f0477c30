/* Plain stand-in for the game (not Minecraft): what hurt an entity; nothing in the stand-in deals damage. */
package net.minecraft.world.damagesource;

public class DamageSource {
}
