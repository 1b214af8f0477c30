/*
 * Defines the belt block variants: their collision shapes, their placement orientation, and the
 * routing rules (out, target, acceptsFrom) that BeltBlockEntity.step uses to pass stacks along. A
 * scheduled tick on the block runs the block entity's step. A loose item inside a non-filler belt
 * is handed to take. Using a non-belt item on an empty belt puts up to BATCH items on it. The
 * block state carries FACING, plus MIRRORED, which placement sets for some corners, and FULL,
 * which the block entity writes for fillers.
 */
package com.beldalio.cosyworks;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Belt segments that carry a single stack along: a straight conveyor, a corner, a ramp that
 * delivers one block up, a chute that delivers straight down, and a full-block filler.
 * Chutes and fillers never drop their stack as a loose item.
 */
public class BeltBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /** Ticks a stack rests on a belt before it moves on. */
    public static final int STEP = 8;

    /**
     * Each BeltBlock instance has one fixed Kind, which decides its shape, its output direction
     * and the sides it accepts from.
     */
    public enum Kind { CONVEYOR, CORNER, RAMP, CHUTE, FILLER }

    /**
     * Set true only in getStateForPlacement, for a corner whose right-hand neighbour belt points
     * back into it.
     */
    public static final BooleanProperty MIRRORED = BooleanProperty.create("mirrored");
    /**
     * Written by BeltBlockEntity.step on fillers: true after a step in which the stack could not
     * move on.
     */
    public static final BooleanProperty FULL = BooleanProperty.create("full");

    /**
     * Box coordinates are in sixteenths of a block, so this is a slab 6/16 tall covering the full
     * footprint.
     */
    private static final VoxelShape FLAT = box(0, 0, 0, 16, 6, 16);
    /**
     * A full-width rim over the top 6/16, on top of a centred 10x10 column that reaches the floor.
     */
    private static final VoxelShape CHUTE = Shapes.or(
        box(0, 10, 0, 16, 16, 16),   // rim
        box(3, 0, 3, 13, 10, 13));   // slot below it

    /**
     * One shape per horizontal facing, filled once in the static block below.
     */
    private static final Map<Direction, VoxelShape> RAMP = new EnumMap<>(Direction.class);

    static {
        // Ramp = flat base plus a raised half on the facing side.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            // Each wall covers the half of the block on the facing side, 14/16 high. NORTH is -z,
            // so it spans z 0 to 8. The default branch is reached only by EAST, because the loop
            // covers just the four horizontal directions.
            VoxelShape wall = switch (d) {
                case NORTH -> box(0, 0, 0, 16, 14, 8);
                case SOUTH -> box(0, 0, 8, 16, 14, 16);
                case WEST -> box(0, 0, 0, 8, 14, 16);
                default -> box(8, 0, 0, 16, 14, 16);
            };
            RAMP.put(d, Shapes.or(FLAT, wall));
        }
    }

    public final Kind kind;

    public BeltBlock(Kind kind, BlockBehaviour.Properties props) {
        super(props);
        this.kind = kind;
        // Every kind starts facing north, not mirrored and not full; placement then overrides
        // FACING.
        registerDefaultState(stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(MIRRORED, false)
            .setValue(FULL, false));
    }

    @Override
    protected MapCodec<BeltBlock> codec() {
        return simpleCodec(p -> new BeltBlock(kind, p));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, MIRRORED, FULL);
    }

    /** The way items leave this belt. Chutes always fall; everything else leaves by FACING. */
    public static Direction out(BlockState s) {
        // The cast assumes the state belongs to a BeltBlock; any other block state throws
        // ClassCastException.
        return ((BeltBlock) s.getBlock()).kind == Kind.CHUTE ? Direction.DOWN : s.getValue(FACING);
    }

    /** Where this belt delivers: ramps climb to the next level, everything else steps level. */
    public static BlockPos target(BlockState s, BlockPos pos) {
        Kind kind = ((BeltBlock) s.getBlock()).kind;
        // For example, a ramp facing NORTH at (0,64,0) targets (0,65,-1), while a chute at the
        // same spot targets (0,63,0).
        return kind == Kind.RAMP ? pos.relative(s.getValue(FACING)).above() : pos.relative(out(s));
    }

    /** Whether an item arriving from {@code side} may enter; a null side is always accepted.
        Nothing enters from below, and only chutes take items from their facing side. */
    public static boolean acceptsFrom(BlockState s, @Nullable Direction side) {
        // The side names the face of the receiving belt that the item comes in through. In step a
        // belt facing EAST hands over with side WEST.
        if (side == null) return true;
        // So a conveyor facing EAST takes items through its WEST, NORTH, SOUTH and UP faces, but
        // not through its EAST output end. A chute also takes items through its facing side.
        return (switch (((BeltBlock) s.getBlock()).kind) {
            case CHUTE -> side != Direction.DOWN;
            default -> side != s.getValue(FACING) && side != Direction.DOWN;
        });
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The belt faces the player's horizontal look direction.
        Direction facing = ctx.getHorizontalDirection();
        BlockState s = defaultBlockState().setValue(FACING, facing);
        if (kind == Kind.CORNER) {
            // Mirror the corner when the belt on its right points back into it.
            Direction right = facing.getClockWise();
            BlockState r = ctx.getLevel().getBlockState(ctx.getClickedPos().relative(right));
            // Chutes are skipped because their FACING is not the way they send items.
            if (r.getBlock() instanceof BeltBlock rb
                && rb.kind != Kind.CHUTE && r.getValue(FACING) == right.getOpposite())
                s = s.setValue(MIRRORED, true);
        }
        return s;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return switch (kind) {
            case CONVEYOR, CORNER -> FLAT;
            case RAMP -> RAMP.get(state.getValue(FACING));
            case CHUTE -> CHUTE;
            case FILLER -> Shapes.block();
        };
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every kind, filler included, gets a block entity.
        return new BeltBlockEntity(pos, state);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The block's only tick work is stepping its contents; these ticks are scheduled by
        // BeltBlockEntity.wake.
        if (level.getBlockEntity(pos) instanceof BeltBlockEntity be) be.step(level);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean isPrecise) {
        // Runs only on the server and never for fillers. The item must sit in this block's x/z
        // column, with its height unchecked. take then ignores the item if the belt already
        // carries a stack.
        if (level instanceof ServerLevel && entity instanceof ItemEntity item
            && item.isAlive() && kind != Kind.FILLER
            && item.getBlockX() == pos.getX() && item.getBlockZ() == pos.getZ()
            && level.getBlockEntity(pos) instanceof BeltBlockEntity be)
            be.take(item);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Empty hands and belt items fall through to the default interaction.
        if (held.isEmpty() || (held.getItem() instanceof BlockItem bi && bi.getBlock() instanceof BeltBlock))
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        // Only an empty belt on the server is filled. split shrinks the held stack in place, so
        // holding 40 moves 16 and leaves 24. UP is recorded as the entry side. SUCCESS is returned
        // even when the belt was full, so the click is consumed either way.
        if (level instanceof ServerLevel && level.getBlockEntity(pos) instanceof BeltBlockEntity be && be.isEmpty())
            be.put(held.split(Math.min(held.getCount(), BeltBlockEntity.BATCH)), Direction.UP);
        return InteractionResult.SUCCESS;
    }
}
