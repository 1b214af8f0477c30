/*
 * A horizontally facing block that stands for one crane part, with the part stored in a final
 * field. Its facing defaults to north and, on placement, is set from the placer's horizontal
 * direction. The outline is narrowed only for the trolley and hook parts. Using a cab block runs
 * crane assembly on the server and reports success, while using any other part passes.
 */
package com.beldalio.cosyworks;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * One block of a crane. Using the cab block assembles the crane (see {@link CraneAssembler}).
 */
public class CranePartBlock extends HorizontalDirectionalBlock {

    /**
     * CraneCollision.climbable also reads this value and treats a MAST block beside an entity as
     * climbable.
     */
    public enum Part {
        MAST,
        // Using this part triggers assembly.
        CAB,
        JIB,
        COUNTER_JIB,
        TROLLEY,
        HOOK
    }

    // Narrower outlines for the trolley and hook; every other part is a full block.
    private static final VoxelShape TROLLEY = Block.box(2, 6, 0, 14, 16, 16);
    /**
     * An 8-by-8 column centred in the block that spans its full height.
     */
    private static final VoxelShape HOOK = Block.box(4, 0, 4, 12, 16, 12);

    public final Part part;

    public CranePartBlock(Part part, BlockBehaviour.Properties props) {
        super(props);
        this.part = part;
        // Blocks that are not placed through getStateForPlacement keep this north facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<CranePartBlock> codec() {
        return simpleCodec(p -> new CranePartBlock(part, p));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level,
                                  BlockPos pos, CollisionContext ctx) {
        // The shape depends only on the part, not on FACING, so the trolley box stays the same
        // whichever way the block faces.
        return switch (part) {
            case TROLLEY -> TROLLEY;
            case HOOK -> HOOK;
            default -> Shapes.block();
        };
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Every part except the cab returns PASS.
        if (part != Part.CAB) return InteractionResult.PASS;
        // The cab assembles the crane on the server side.
        if (level instanceof ServerLevel server) CraneAssembler.assemble(server, pos, player);
        // SUCCESS is returned on the client too, although assembly runs only when the level is a
        // ServerLevel.
        return InteractionResult.SUCCESS;
    }
}
