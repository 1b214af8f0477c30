/*
 * Places, holds together and breaks a three-block shipping container laid out as DOORS, MIDDLE and
 * END along FACING. DOORS sits on the clicked cell and the other two parts lie one and two steps
 * further along FACING. Placement checks the two far cells and setPlacedBy fills them. From then
 * on, updateShape turns a part into air when the neighbour it expects stops matching, so losing
 * one part takes down the rest. Only MIDDLE carries a block entity, and middle() maps any part to
 * it, which is how opening, automation through getContainer and comparator output all reach one
 * inventory.
 */
package com.beldalio.cosyworks;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * The shipping container, built three blocks long: doors, middle and end. Only the middle
 * part holds the block entity; the other two parts forward to it.
 */
public class ShippingContainerBlock extends HorizontalDirectionalBlock implements EntityBlock, WorldlyContainerHolder {

    /**
     * Which of the three cells a state is, saved under the part property with these lower-case
     * names.
     */
    public enum Part implements StringRepresentable {
        DOORS("doors"), MIDDLE("middle"), END("end");
        private final String name;
        Part(String name) { this.name = name; }

        @Override
        public String getSerializedName() { return name; }
    }

    public static final EnumProperty<Part> PART = EnumProperty.create("part", Part.class);

    public final DyeColor colour;

    public ShippingContainerBlock(DyeColor colour, BlockBehaviour.Properties properties) {
        super(properties);
        this.colour = colour;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                .setValue(PART, Part.DOORS));
    }

    @Override
    protected MapCodec<ShippingContainerBlock> codec() {
        return simpleCodec(p -> new ShippingContainerBlock(colour, p));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    /**
     * Position of the middle part, worked out from the part at the given position.
     */
    public static BlockPos middle(BlockState state, BlockPos pos) {
        // FACING points from the door end towards the far end, so in a north-facing container the
        // middle is one step north of DOORS and one step south of END.
        Direction f = state.getValue(FACING);
        return switch (state.getValue(PART)) {
            case DOORS -> pos.relative(f);
            case MIDDLE -> pos;
            case END -> pos.relative(f.getOpposite());
        };
    }

    /** The three cells a container occupies, door end first. */
    public static BlockPos[] cells(BlockPos middle, Direction facing) {
        // Same order as placement: for a middle at (0,64,0) facing north this gives (0,64,1),
        // (0,64,0), (0,64,-1).
        return new BlockPos[] { middle.relative(facing.getOpposite()), middle,
                middle.relative(facing) };
    }

    public BlockState state(Direction facing, Part part) {
        return defaultBlockState().setValue(FACING, facing).setValue(PART, part);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The player's horizontal facing, so the container runs away from the player starting at
        // the clicked cell.
        Direction facing = ctx.getHorizontalDirection();
        BlockPos pos = ctx.getClickedPos();
        Level level = ctx.getLevel();
        // The two cells beyond the clicked one. If anything is in the way, there is no placing here at all.
        for (BlockPos p : new BlockPos[] { pos.relative(facing), pos.relative(facing, 2) }) {
            // Returning null cancels placement, so no partial container is ever put down. Both the
            // world border and the level's build limits also bound the far cells.
            if (!level.getBlockState(p).canBeReplaced(ctx)) return null;
            if (!level.getWorldBorder().isWithinBounds(p) || !level.isInWorldBounds(p)) return null;
        }
        return state(facing, Part.DOORS);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity by,
                            ItemStack stack) {
        Direction f = state.getValue(FACING);
        // END is written before MIDDLE, so when MIDDLE arrives, the shape updates it sends to
        // DOORS and END each find the matching MIDDLE they check for. Both parts reuse the placed
        // state and so share its FACING.
        level.setBlock(pos.relative(f, 2), state.setValue(PART, Part.END), Block.UPDATE_ALL);
        level.setBlock(pos.relative(f), state.setValue(PART, Part.MIDDLE), Block.UPDATE_ALL);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction dir, BlockPos neighbourPos,
                                     BlockState neighbourState, RandomSource random) {
        Direction f = state.getValue(FACING);
        // If we lose one of our neighbours, we lose all of them. There is no half a shipping
        // container.
        Part part = state.getValue(PART);
        // want is the part that must sit on the side that changed. DOORS checks only ahead for
        // MIDDLE, END checks only behind for MIDDLE, and MIDDLE checks behind for DOORS and ahead
        // for END. A change on any other side leaves want null and the state as it is.
        Part want = null;
        if (dir == f && part != Part.END) want = part == Part.DOORS ? Part.MIDDLE : Part.END;
        else if (dir == f.getOpposite() && part != Part.DOORS) want = part == Part.END ? Part.MIDDLE : Part.DOORS;
        if (want != null && (!neighbourState.is(this) || neighbourState.getValue(FACING) != f
                || neighbourState.getValue(PART) != want)) {
            // Becoming air notifies this cell's neighbours in turn, so the loss spreads. Removing
            // MIDDLE empties DOORS and END, and removing END empties MIDDLE, which then empties
            // DOORS. Another block, another facing or the wrong part all count as missing.
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // When drops are prevented (creative), breaking an outer part also removes the middle
        // without dropping anything.
        if (!level.isClientSide() && player.preventsBlockDrops() && state.getValue(PART) != Part.MIDDLE) {
            // Only an outer part reaches here. The middle is cleared directly with a break effect,
            // and the part on the far side then follows it to air through updateShape.
            BlockPos main = middle(state, pos);
            BlockState ms = level.getBlockState(main);
            if (ms.is(this)) {
                level.setBlock(main, Blocks.AIR.defaultBlockState(), 35);
                level.levelEvent(player, LevelEvent.PARTICLES_DESTROY_BLOCK, main, Block.getId(ms));
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Outer parts get no block entity, so anything that needs the inventory must go through
        // middle().
        return state.getValue(PART) == Part.MIDDLE ? new ShippingContainerBlockEntity(pos, state) : null;
    }

    @Override
    public WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(middle(state, pos));
        // null when the middle cell holds no container entity, for example while the structure is
        // coming apart.
        return be instanceof ShippingContainerBlockEntity c ? c : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level instanceof ServerLevel server
                && server.getBlockEntity(middle(state, pos)) instanceof ShippingContainerBlockEntity c) {
            // The menu opens only on the server; the client just returns SUCCESS. The sound plays
            // at the clicked part with no player excluded, so the opener hears it too.
            player.openMenu(c);
            server.playSound(null, pos, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 0.5f, 0.8f);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        // Every part gives the middle's reading, so a comparator at either end sees the same fill
        // level.
        return AbstractContainerMenu.getRedstoneSignalFromBlockEntity(level.getBlockEntity(middle(state, pos)));
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        return false;
    }
}
