/* Plain stand-in for the game (not Minecraft): the sounds a block makes when broken and placed. */
package net.minecraft.world.level.block.sounds;

import net.minecraft.sounds.SoundEvent;

public record BlockSoundSet(SoundEvent breakSound, SoundEvent placeSound) {}
