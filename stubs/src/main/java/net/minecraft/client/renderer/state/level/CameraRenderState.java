/* Plain stand-in for the game (not Minecraft): the camera as renderers see it. */
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
