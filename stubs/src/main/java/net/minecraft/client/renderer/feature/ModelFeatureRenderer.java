/* Plain stand-in for the game (not Minecraft): holder of the block-breaking overlay type. */
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    /** The cracks drawn over a block being broken; the stand-in draws none. */
    public static final class CrumblingOverlay {
    }
}
