/* Plain stand-in for the game (not Minecraft): the outcome of a use. */
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, FAIL, PASS, TRY_WITH_EMPTY_HAND;

    /** Whether the use ends here and nothing else is tried. */
    public boolean consumesAction() { return this == SUCCESS; }
}
