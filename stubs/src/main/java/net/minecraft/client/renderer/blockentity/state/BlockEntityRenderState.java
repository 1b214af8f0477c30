/* Plain stand-in for the game (not Minecraft): what a block entity renderer copies out of its block entity. */
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;

public class BlockEntityRenderState {
    public BlockPos blockPos = BlockPos.ZERO;
    public int lightCoords;
}
