/* Plain stand-in for the game (not Minecraft): a tag that holds a number. */
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();
}
