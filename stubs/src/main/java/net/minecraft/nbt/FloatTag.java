/* Plain stand-in for the game (not Minecraft): a float tag. */
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    @Override public byte getId() { return TAG_FLOAT; }

    @Override public FloatTag copy() { return this; }

    @Override public Number box() { return value; }

    @Override public String toString() { return value + "f"; }
}
