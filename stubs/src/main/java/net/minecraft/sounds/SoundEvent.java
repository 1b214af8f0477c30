/* Plain stand-in for the game (not Minecraft): a named sound, heard from any distance the volume allows. */
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
    public static SoundEvent createVariableRangeEvent(Identifier location) { return new SoundEvent(location); }

    @Override public String toString() { return location.toString(); }
}
