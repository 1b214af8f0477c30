/*
 * Defines a thin board block that can face any horizontal direction. It turns toward whoever
 * places it, and its outline is a 4-pixel slab through the middle, oriented by the facing axis.
 * Used with an empty hand on the server, it reads the shared WorksData statistics, sends them to
 * the player as four chat lines and plays a page-turn sound.
 */
package com.beldalio.cosyworks;

import com.mojang.serialization.MapCodec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/** The harbour board: shows the works statistics. */
public class HarbourBoardBlock extends HorizontalDirectionalBlock {
    /**
     * Index 0 spans x with z from 6 to 10, for north and south facings; index 1 spans z with x
     * from 6 to 10, for east and west.
     */
    private static final VoxelShape[] SHAPES = {
        Block.box(0, 0, 6, 16, 16, 10),
        Block.box(6, 0, 0, 10, 16, 16)
    };

    public HarbourBoardBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<HarbourBoardBlock> codec() {
        return simpleCodec(HarbourBoardBlock::new);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Opposite the placer's horizontal look, so the board faces them.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Only the facing axis matters, so opposite facings share one shape.
        return SHAPES[state.getValue(FACING).getAxis() == Direction.Axis.Z ? 0 : 1];
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level instanceof ServerLevel server) {
            WorksData works = WorksData.get(server.getServer());
            // The week is shown counting from 1. Tonnes have one decimal, lifts come with the
            // container count, and the best and all-time figures follow in gray.
            player.sendSystemMessage(Component.translatable("board.cosyworks.title", works.week() + 1)
                .withStyle(ChatFormatting.GOLD));
            player.sendSystemMessage(Component.translatable("board.cosyworks.tonnes",
                String.format("%.1f", works.tonnes())));
            player.sendSystemMessage(Component.translatable("board.cosyworks.lifts",
                works.lifts(), works.containers()));
            player.sendSystemMessage(Component.translatable("board.cosyworks.best",
                String.format("%.1f", works.best()), String.format("%.1f", works.allTime()))
                .withStyle(ChatFormatting.GRAY));
            server.playSound(null, pos, SoundEvents.BOOK_PAGE_TURN, SoundSource.BLOCKS, 0.6f, 1.0f);
        }
        // SUCCESS on both sides; only the server sends the text and sound.
        return InteractionResult.SUCCESS;
    }
}
