/* Plain stand-in for the game (not Minecraft): what an entity renderer copies out of its entity. */
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public int lightCoords;
}
