/*
 * survey reads the world around a cab block and returns either a Plan or a message key string, so
 * callers must test the result with instanceof. assemble runs survey, then checks protection on
 * every planned cell before clearing any block and spawning the entity. dismantle rebuilds the
 * block list from the entity's own measurements through layout and places it only after every cell
 * passes. All methods are static and keep no state between calls.
 */
package com.beldalio.cosyworks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Turns a built tower crane (mast, cab, jib, counter-jib, trolley and hook
 *  blocks) into a crane entity and back. Every cell is checked before any
 *  block is changed. */
public final class CraneAssembler {

    private CraneAssembler() {}

    /**
     * Inclusive size limits. run() is capped one past each maximum, so survey can tell an overlong
     * run from one exactly at the limit.
     */
    public static final int MIN_MAST = 4, MAX_MAST = 40, MIN_JIB = 4,
            MAX_JIB = 24, MIN_COUNTER = 2, MAX_COUNTER = 8;

    /** The finished build: every block listed belongs to the crane;
     *  {@code mast} counts the mast sections below the cab. */
    public record Plan(BlockPos base, int mast, int jib, int counter,
                       Direction facing, int trolleyAt, List<BlockPos> blocks) {}

    private static boolean is(Level l, BlockPos p, CranePartBlock.Part part) {
        return l.getBlockState(p).getBlock() instanceof CranePartBlock b && b.part == part;
    }

    /** Consecutive same-part run from {@code s} toward {@code d}, capped. */
    private static int run(Level l, BlockPos s, Direction d,
                           CranePartBlock.Part part, int cap) {
        int n = 0;
        BlockPos p = s.relative(d);
        // The test n <= cap lets n reach cap + 1, e.g. 41 mast sections with cap 40 returns 41,
        // which survey rejects as too tall. Counting starts at the neighbour of s, so s itself is
        // never counted.
        while (n <= cap && is(l, p, part)) { n++; p = p.relative(d); }
        return n;
    }

    /** The Plan for a finished crane whose cab is at {@code cab},
     *  or a lang key saying what's missing. No world writes. */
    public static Object survey(Level l, BlockPos cab) {
        BlockState cs = l.getBlockState(cab);
        if (!(cs.getBlock() instanceof CranePartBlock b) || b.part != CranePartBlock.Part.CAB)
            return "crane_no_cab";
        // The cab's FACING decides which side is the jib and which the counter-jib.
        Direction facing = cs.getValue(HorizontalDirectionalBlock.FACING);

        int mast = run(l, cab, Direction.DOWN, CranePartBlock.Part.MAST, MAX_MAST);
        if (mast < MIN_MAST) return "crane_short_mast";
        if (mast > MAX_MAST) return "crane_tall_mast";
        // base is the lowest mast section: a cab at y 70 over 5 sections gives base y 65 and mast
        // cells 65 to 69.
        BlockPos base = cab.below(mast);
        // The block under the base must have a collision shape; air or a shapeless block there
        // ends the survey.
        if (l.getBlockState(base.below()).getCollisionShape(l, base.below()).isEmpty())
            return "crane_no_ground";

        int jib = run(l, cab, facing, CranePartBlock.Part.JIB, MAX_JIB);
        if (jib < MIN_JIB) return "crane_jib";
        if (jib > MAX_JIB) return "crane_jib";
        int counter = run(l, cab, facing.getOpposite(),
                CranePartBlock.Part.COUNTER_JIB, MAX_COUNTER);
        if (counter < MIN_COUNTER) return "crane_counter";
        if (counter > MAX_COUNTER) return "crane_counter";

        int trolleyAt = -1;
        // Looks one block below each jib cell, and only one trolley is allowed. trolleyAt > 0
        // works as the already-found test because k starts at 1.
        for (int k = 1; k <= jib; k++) {
            if (!is(l, cab.relative(facing, k).below(), CranePartBlock.Part.TROLLEY)) continue;
            if (trolleyAt > 0) return "crane_two_trolleys";
            trolleyAt = k;
        }
        if (trolleyAt < 0) return "crane_no_trolley";
        BlockPos trolley = cab.relative(facing, trolleyAt).below();
        if (!is(l, trolley.below(), CranePartBlock.Part.HOOK)) return "crane_no_hook";

        // Cells are listed as mast bottom to top, cab, jib outward, counter-jib outward, trolley,
        // then hook. For example, mast 5, jib 6 and counter 2 give 16 cells, and layout emits the
        // same order.
        List<BlockPos> blocks = new ArrayList<>();
        for (int i = 0; i < mast; i++) blocks.add(base.above(i));
        blocks.add(cab);
        for (int k = 1; k <= jib; k++) blocks.add(cab.relative(facing, k));
        for (int k = 1; k <= counter; k++) blocks.add(cab.relative(facing.getOpposite(), k));
        blocks.add(trolley);
        blocks.add(trolley.below());
        return new Plan(base, mast, jib, counter, facing, trolleyAt, blocks);
    }

    /** Survey, then replace the blocks with a crane entity. Returns the crane,
     *  or null after telling the player why. */
    public static @Nullable TowerCraneEntity assemble(ServerLevel l, BlockPos cab,
                                                       @Nullable Player by) {
        Object s = survey(l, cab);
        if (!(s instanceof Plan plan)) {
            // Any non-Plan result is the key string, and the minimum sizes are passed as message
            // arguments.
            Out.tell(by, (String) s, MIN_MAST, MIN_JIB, MIN_COUNTER);
            return null;
        }
        // Protection is checked for every cell before anything changes, so a refusal leaves the
        // build intact.
        for (BlockPos p : plan.blocks()) if (!Guard.mayChange(l, p, by)) {
            Out.tell(by, "protected"); return null;
        }
        TowerCraneEntity crane = CosyWorks.TOWER_CRANE.create(l, EntitySpawnReason.TRIGGERED);
        // Entity creation can yield null, and no block has been changed at this point.
        if (crane == null) return null;
        BlockPos base = plan.base();
        // The entity is placed at the horizontal centre of the base block at base y, the spot
        // layout later converts back into a base cell.
        crane.snapTo(base.getX() + .5, base.getY(), base.getZ() + .5, 0, 0);
        // Yaw comes from the cab's facing, and the last argument is the mast count minus two, e.g.
        // 3 for a 5-section mast.
        crane.setup(plan.mast(), plan.jib(), plan.counter(), plan.facing().toYRot(),
                plan.trolleyAt(), plan.mast() - 2);
        // Every cell is cleared with the QUIET flags first, and neighbours are updated in a second
        // pass, so no update runs while part of the crane still stands.
        for (BlockPos p : plan.blocks()) l.setBlock(p, Blocks.AIR.defaultBlockState(), Cargo.QUIET);
        for (BlockPos p : plan.blocks()) {
            Blocks.AIR.defaultBlockState().updateNeighbourShapes(l, p, Block.UPDATE_CLIENTS);
            l.updateNeighborsAt(p, Blocks.AIR);
        }
        // The entity enters the world only after its blocks are gone.
        l.addFreshEntity(crane);
        l.playSound(null, cab, CosyWorks.CRANE_MOTOR, SoundSource.BLOCKS, 1f, 0.8f);
        Out.tell(by, "crane_assembled", plan.mast(), plan.jib());
        return crane;
    }

    // === disassembly ===

    /** The blocks the crane breaks back into at its current slew: mast, cab,
     *  the jib ahead, the counter-jib behind, and the trolley where it stands. */
    public static List<Map.Entry<BlockPos, BlockState>> layout(TowerCraneEntity crane) {
        List<Map.Entry<BlockPos, BlockState>> out = new ArrayList<>();
        // The current slew snaps to the nearest horizontal direction, so the rebuilt blocks may
        // face a different way than the original cab.
        Direction facing = Direction.fromYRot(crane.slew());
        // The 0.1 lift keeps a y just under a whole number, e.g. 64.9999, inside block 65 rather
        // than the block below.
        BlockPos base = BlockPos.containing(crane.getX(), crane.getY() + .1, crane.getZ());
        BlockState mast = CosyWorks.MAST.defaultBlockState();
        for (int i = 0; i < crane.mast(); i++) out.add(Map.entry(base.above(i), mast));
        // The cab sits mast blocks above base, the inverse of survey's base = cab.below(mast).
        BlockPos cab = base.above(crane.mast());
        out.add(Map.entry(cab, CosyWorks.CAB.defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, facing)));
        for (int k = 1; k <= crane.jib(); k++)
            out.add(Map.entry(cab.relative(facing, k),
                    CosyWorks.JIB.defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, facing)));
        // Counter-jib blocks take the same FACING as the cab, not the reversed one.
        for (int k = 1; k <= crane.counter(); k++)
            out.add(Map.entry(cab.relative(facing.getOpposite(), k),
                    CosyWorks.COUNTER_JIB.defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, facing)));
        // The trolley's fractional position is rounded and clamped to a jib cell: 0.3 rounds to 0
        // and becomes 1, and 30 on a 24-cell jib becomes 24.
        int at = Math.clamp(Math.round(crane.trolley()), 1, crane.jib());
        BlockPos trolley = cab.relative(facing, at).below();
        out.add(Map.entry(trolley, CosyWorks.TROLLEY.defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, facing)));
        out.add(Map.entry(trolley.below(), CosyWorks.HOOK.defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, facing)));
        return out;
    }

    /** Entity out, blocks in, with every cell checked (and protected) before
     *  the first one changes: one occupied cell aborts the whole thing. */
    public static boolean dismantle(ServerLevel l, TowerCraneEntity crane,
                                    @Nullable Player by) {
        // A held load or a rider stops dismantling before any cell is read.
        if (crane.cargo() != null) { Out.tell(by, "crane_set_load_down_first"); return false; }
        if (!crane.getPassengers().isEmpty()) { Out.tell(by, "cab_taken"); return false; }
        List<Map.Entry<BlockPos, BlockState>> layout = layout(crane);
        // In the first pass, each cell must be inside the world, either air or replaceable, and
        // free of fluid. The first failing cell is reported by its coordinates, and nothing
        // changes.
        for (Map.Entry<BlockPos, BlockState> e : layout) {
            BlockPos p = e.getKey();
            BlockState there = l.getBlockState(p);
            if (!l.isInWorldBounds(p) || (!there.isAir() && !there.canBeReplaced())
                    || !there.getFluidState().isEmpty()) {
                Out.tell(by, "crane_dismantle_blocked", p.getX(), p.getY(), p.getZ());
                return false;
            }
        }
        // The second pass checks protection on every cell; writes start only after both passes
        // succeed.
        for (Map.Entry<BlockPos, BlockState> e : layout)
            if (!Guard.mayChange(l, e.getKey(), by)) {
                Out.tell(by, "protected"); return false;
            }
        for (Map.Entry<BlockPos, BlockState> e : layout)
            l.setBlock(e.getKey(), e.getValue(), Block.UPDATE_ALL);
        // The entity is told it was dismantled only after every block is placed.
        crane.dismantled();
        // The sound plays at the entity's position, one block up.
        l.playSound(null, crane.getX(), crane.getY() + 1, crane.getZ(),
                CosyWorks.CRANE_MOTOR, SoundSource.BLOCKS, 1f, 0.7f);
        Out.tell(by, "crane_dismantled");
        return true;
    }
}
