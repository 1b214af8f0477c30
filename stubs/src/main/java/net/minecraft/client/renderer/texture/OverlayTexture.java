/* Plain stand-in for the game (not Minecraft): the hurt/flash overlay value. */
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    private OverlayTexture() {}

    public static final int NO_OVERLAY = 0;
}
