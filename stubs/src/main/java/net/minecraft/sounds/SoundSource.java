/* Plain stand-in for the game (not Minecraft): the volume group a sound plays in. */
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS("block"),
    NEUTRAL("neutral");

    private final String name;

    SoundSource(String name) { this.name = name; }

    public String getName() { return name; }
}
