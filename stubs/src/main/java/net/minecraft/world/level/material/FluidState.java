/* Plain stand-in for the game (not Minecraft): the fluid in a cell; the stand-in world has no fluids, so it is always empty. */
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {}

    public boolean isEmpty() { return this == EMPTY; }
}
