/*
 * Lifts a piece of cargo out of the world into a Cargo value and stands it back down, possibly
 * facing a new way. A shipping container spans several cells that are found from its centre cell
 * and facing; a box or pallet is a single cell. lift checks the cells, saves the block entity with
 * its stock into data, records weight and box count, then clears the cells to air. check decides
 * whether a spot is usable, and place writes the blocks back, undoes them if they did not take,
 * and reloads the saved data. contents and drop rebuild the stock from data without touching the
 * world.
 */
package com.beldalio.cosyworks;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Cargo as a unit: a lifted shipping container, pallet or bundle, carried as its
 * block state, its saved block entity data, its weight and its box count, and
 * put back down elsewhere as blocks again.
 */
public final class Cargo {

    /** Base weights in tonnes, before any stock. */
    public static final float CONTAINER_TARE = 2.2f;
    public static final float PALLET_TARE = 0.1f;
    public static final float BUNDLE_TARE = 0.15f;
    /** Tonnes added per full stack of stock. */
    public static final float PER_STACK = 0.5f;

    /**
     * Decided from the block alone, by kind(); a CargoBlock whose pallet flag is false counts as a
     * bundle.
     */
    public enum Kind { CONTAINER, PALLET, BUNDLE }

    /** Serialises block state, block entity data, weight and box count. */
    public static final Codec<Cargo> CODEC = RecordCodecBuilder.create(i -> i.group(
            BlockState.CODEC.fieldOf("state").forGetter(c -> c.state),
            CompoundTag.CODEC.fieldOf("data").forGetter(c -> c.data),
            Codec.FLOAT.optionalFieldOf("tonnes", 0.0f).forGetter(c -> c.tonnes),
            Codec.INT.optionalFieldOf("boxes", 0).forGetter(c -> c.boxes)
    ).apply(i, Cargo::new));

    /**
     * Parameter order matches the CODEC group, so Cargo::new can be its constructor.
     */
    public Cargo(BlockState state, CompoundTag data, float tonnes, int boxes) {
        this.state = state;
        this.data = data;
        this.tonnes = tonnes;
        this.boxes = boxes;
    }

    /**
     * For a container this is the state of its centre cell; place derives each other cell's state
     * from it through stateFor.
     */
    public final BlockState state;
    /** The block entity as it was saved when lifted, stock included. */
    public final CompoundTag data;
    /** Weight at the moment of lifting. */
    public final float tonnes;
    /** How many boxes a {@link CargoBlock} held when lifted; picks the model it shows. */
    public final int boxes;

    /**
     * Any CargoBlock with pallet false falls through to BUNDLE.
     */
    public Kind kind() {
        if (state.getBlock() instanceof ShippingContainerBlock) return Kind.CONTAINER;
        return (state.getBlock() instanceof CargoBlock c && c.pallet) ? Kind.PALLET : Kind.BUNDLE;
    }

    /**
     * Model id for a lifted piece: the colour id for a container, otherwise an
     * offset by box count for pallets and bundles.
     */
    public int visual() {
        // Pallet and bundle ids sit at fixed offsets by box count, so a pallet with 3 boxes gives
        // 16 + 3 = 19 and a bundle with 3 gives 24.
        return switch (kind()) {
            case CONTAINER -> ((ShippingContainerBlock) state.getBlock()).colour.getId();
            case PALLET -> 16 + boxes;
            case BUNDLE -> 21 + boxes;
        };
    }

    public Direction facing() {
        return state.getValue(HorizontalDirectionalBlock.FACING);
    }

    /** Is this the kind of thing any of this applies to? */
    public static boolean isCargo(BlockState s) {
        return s.getBlock() instanceof ShippingContainerBlock || s.getBlock() instanceof CargoBlock;
    }

    /**
     * The centre cell of the cargo at {@code pos}, whichever part of it was
     * hit, or {@code null} if there is no cargo there.
     */
    public static @Nullable BlockPos centreOf(Level level, BlockPos pos) {
        // A container may be hit on any of its cells, so ShippingContainerBlock.middle maps the
        // hit cell to its centre; a cargo block is its own centre.
        BlockState s = level.getBlockState(pos);
        if (s.getBlock() instanceof ShippingContainerBlock) {
            // The middle of a partly broken container may now hold another block, which is no cargo.
            BlockPos m = ShippingContainerBlock.middle(s, pos);
            return level.getBlockState(m).is(s.getBlock()) ? m : null;
        }
        if (s.getBlock() instanceof CargoBlock) return pos;
        return null;
    }

    /**
     * The footprint depends on the facing in the state, so a turned state gives a turned
     * footprint.
     */
    private static List<BlockPos> cells(BlockState centreState, BlockPos centre) {
        if (centreState.getBlock() instanceof ShippingContainerBlock) return List.of(
                ShippingContainerBlock.cells(centre, centreState.getValue(HorizontalDirectionalBlock.FACING)));
        return List.of(centre);
    }

    /**
     * The index into cells() picks Part.values()[index], so the cell order from
     * ShippingContainerBlock.cells must line up with the Part order.
     */
    private static BlockState stateFor(BlockState centreState, int index) {
        if (centreState.getBlock() instanceof ShippingContainerBlock) return centreState
                .setValue(ShippingContainerBlock.PART, ShippingContainerBlock.Part.values()[index]);
        return centreState;
    }

    /**
     * Weight of whatever is loaded, from the inventory.
     *
     * @param c the container block entity (cargo boxes are containers too)
     */
    public static float weigh(BlockState s, @Nullable Container c) {
        // Stock adds its fraction of a full stack, evaluated in float: a container holding 32 of a
        // 64-stack item weighs 2.2 + 0.5 * 32 / 64 = 2.45 tonnes.
        float t = s.getBlock() instanceof ShippingContainerBlock ? CONTAINER_TARE
                : (s.getBlock() instanceof CargoBlock cb && cb.pallet) ? PALLET_TARE : BUNDLE_TARE;
        if (c == null) return t;
        for (int i = 0; i < c.getContainerSize(); i++) {
            ItemStack st = c.getItem(i);
            if (!st.isEmpty()) t += PER_STACK * st.getCount() / st.getMaxStackSize();
        }
        return t;
    }

    /** What {@link #lift} and {@link #place} report back: what it worked on, and what stopped it. */
    public record Result(@Nullable Cargo cargo, @Nullable String problem) {
        /**
         * Success is judged only by problem; on success place returns no cargo, on failure it
         * returns this cargo so the caller still holds it.
         */
        public boolean ok() { return problem == null; }
    }

    /** Weight of the cargo at any of its cells, without lifting it; {@code null} if there is none. */
    public static @Nullable Float weightAt(ServerLevel level, BlockPos any) {
        // Reads the live inventory, so the figure can differ from the tonnes recorded when the
        // same cargo was lifted.
        BlockPos at = centreOf(level, any);
        if (at == null) return null;
        return weigh(level.getBlockState(at),
                level.getBlockEntity(at) instanceof Container c ? c : null);
    }

    /**
     * Take the cargo at any of its cells up off the land.
     *
     * <p>Every cell is checked first; then the weight and block entity data
     * are read, and the cells are cleared to air.
     */
    public static Result lift(ServerLevel level, BlockPos any, @Nullable Player by) {
        // All refusals come before the first change to the world, so a refused lift leaves
        // everything as it was.
        BlockPos centre = centreOf(level, any);
        if (centre == null) return new Result(null, "no_cargo");
        BlockState cs = level.getBlockState(centre);
        List<BlockPos> cells = cells(cs, centre);
        for (int i = 0; i < cells.size(); i++) {
            BlockState s = level.getBlockState(cells.get(i));
            // Each cell must still hold the centre's block, so a partly broken container is not
            // lifted in pieces.
            if (!s.is(cs.getBlock())) return new Result(null, "no_cargo");
        }
        // Permission is needed for every cell, not only the one that was hit.
        for (BlockPos p : cells) if (!Guard.mayChange(level, p, by)) return new Result(null, "protected");

        BlockEntity be = level.getBlockEntity(centre);
        // Without a block entity there is no data to carry, so this is treated like no cargo at
        // all.
        if (be == null) return new Result(null, "no_cargo");
        Container con = be instanceof Container c ? c : null;
        float tonnes = weigh(cs, con);
        int boxes = be instanceof CargoBlockEntity cbe ? cbe.boxes() : 0;

        // Saved before the inventory is cleared, so the stock is kept in data.
        CompoundTag data = be.saveWithFullMetadata(level.registryAccess());
        // The stock travels in the saved data, so nothing is left behind to drop.
        if (con != null) con.clearContent();
        // Removed before the cells turn to air so the old block entity is not carried into the
        // change.
        level.removeBlockEntity(centre);

        for (BlockPos p : cells) level.setBlock(p, Blocks.AIR.defaultBlockState(), QUIET);
        // Neighbours are told only after every cell is air, so they see the final state.
        notifyAround(level, cells);
        Sounds.play(level, Vec3.atCenterOf(centre), CosyWorks.HOOK_LATCH, 0.8f, 1.0f);
        return new Result(new Cargo(cs, data, tonnes, boxes), null);
    }

    /** The cells this would stand in at that anchor, facing that way. */
    public List<BlockPos> footprint(BlockPos centre, Direction facing) {
        // Uses the turned state, so a container's footprint follows the new facing.
        return cells(turned(facing), centre);
    }

    /** This cargo's state, turned to face the given way. */
    private BlockState turned(Direction facing) {
        return state.setValue(HorizontalDirectionalBlock.FACING, facing);
    }

    /** Why this won't stand here, or {@code null} for the all-clear. No {@code by} means no claim to break. */
    public @Nullable String check(ServerLevel level, BlockPos centre, Direction facing, @Nullable Player by, @Nullable Entity carrier) {
        // Checks run in a fixed order, and the first failure wins: world bounds and border, solid
        // blocks, fluids, entities, support, then permission.
        boolean standing = false;
        List<BlockPos> cells = footprint(centre, facing);
        for (BlockPos p : cells) {
            if (!level.isInWorldBounds(p) || !level.getWorldBorder().isWithinBounds(p)) return "blocked";
            BlockState s = level.getBlockState(p);
            if (!s.isAir() && !s.canBeReplaced()) return "blocked";
            if (!s.getFluidState().isEmpty()) return "blocked";
            // Any entity that blocks building is in the way, except the carrier
            // and whatever rides along with it.
            for (Entity e : level.getEntities(carrier, new AABB(p))) {
                // getEntities already leaves out the carrier; anything sharing its root vehicle,
                // such as a rider, is skipped here too.
                if (!e.isRemoved() && e.blocksBuilding && (carrier == null || e.getRootVehicle() != carrier.getRootVehicle()))
                    return "someone_there";
            }
            BlockPos below = p.below();
            // One supported cell is enough: standing only has to be true for some cell in the
            // footprint.
            standing |= !level.getBlockState(below).getCollisionShape(level, below).isEmpty();
        }
        if (!standing) return "nothing_under";
        // Every cell must be free to change, not just the centre.
        for (BlockPos p : cells) if (!Guard.mayChange(level, p, by)) return "protected";
        return null;
    }

    public Result place(ServerLevel level, BlockPos centre, Direction facing, @Nullable Player by, @Nullable Entity carrier) {
        String problem = check(level, centre, facing, by, carrier);
        if (problem != null) return new Result(this, problem);

        // The state carries the new facing, not the one it was lifted with.
        BlockState cs = turned(facing);
        // Cells come from the turned state, which makes them match the footprint check already
        // passed.
        List<BlockPos> cells = cells(cs, centre);
        // Snapshot of each cell's old state, in the same order as cells, for the rollback below.
        List<BlockState> before = new ArrayList<>();
        for (BlockPos p : cells) before.add(level.getBlockState(p));

        // Each cell gets its own Part through stateFor, using the same index as the cells list.
        for (int i = 0; i < cells.size(); i++) level.setBlock(cells.get(i), stateFor(cs, i), QUIET);
        BlockEntity be = level.getBlockEntity(centre);
        // Succeeds only if the centre has a block entity and every cell now holds the cargo block.
        boolean whole = be != null && cells.stream().allMatch(p -> level.getBlockState(p).is(cs.getBlock()));
        if (!whole) {
            // The placement didn't take: restore what stood there and report it.
            for (int i = 0; i < cells.size(); i++) {
                // Any block entity the failed placement made is removed before each old state goes
                // back.
                level.removeBlockEntity(cells.get(i));
                level.setBlock(cells.get(i), before.get(i), QUIET);
            }
            return new Result(this, "blocked");
        }
        // Load the saved block entity, components included, into the new block.
        be.loadWithComponents(TagValueInput.create(
                ProblemReporter.DISCARDING, level.registryAccess(), data));
        // Marks the freshly loaded block entity as changed after its stock and components were
        // restored.
        be.setChanged();
        notifyAround(level, cells);
        // Containers thud at a lower pitch than boxes and pallets.
        Sounds.play(level, Vec3.atCenterOf(centre), CosyWorks.CARGO_THUD,
                1.0f, kind() == Kind.CONTAINER ? 0.8f : 1.2f);
        // The cargo is now in the world, so no Cargo is handed back.
        return new Result(null, null);
    }

    /**
     * Updates each cell's neighbour shapes, then tells its neighbours of the block now there; used
     * after both lifting and placing.
     */
    private static void notifyAround(ServerLevel level, List<BlockPos> cells) {
        for (BlockPos p : cells) {
            BlockState now = level.getBlockState(p);
            now.updateNeighbourShapes(level, p, Block.UPDATE_CLIENTS);
            level.updateNeighborsAt(p, now.getBlock());
        }
    }

    /** Copies of the carried stock. Empty for a block that carries none. */
    public List<ItemStack> contents(Level level) {
        List<ItemStack> out = new ArrayList<>();
        // Builds a detached block entity at BlockPos.ZERO from the saved state and data, so the
        // stock can be read without the block in the world.
        BlockEntity be = BlockEntity.loadStatic(BlockPos.ZERO, state, data, level.registryAccess());
        if (be instanceof Container c) {
            for (int i = 0; i < c.getContainerSize(); i++) if (!c.getItem(i).isEmpty()) out.add(c.getItem(i).copy());
        }
        return out;
    }

    /** Drops the cargo block as an item, together with everything in it. */
    public void drop(ServerLevel level, Vec3 at) {
        // One item of the cargo block itself, followed by a copy of each non-empty stack, all at
        // the same point.
        ItemStack self = new ItemStack(state.getBlock().asItem());
        Containers.dropItemStack(level, at.x, at.y, at.z, self);
        for (ItemStack s : contents(level)) {
            Containers.dropItemStack(level, at.x, at.y, at.z, s);
        }
    }

    /** Sound helper for cargo movement. */
    static final class Sounds {
        private Sounds() {}
        /**
         * A null player means the sound is played to everyone nearby.
         */
        static void play(Level level, Vec3 at, SoundEvent sound, float volume, float pitch) {
            level.playSound(null, at.x, at.y, at.z, sound, SoundSource.BLOCKS, volume, pitch);
        }
    }

    /** Block update flags used when cargo blocks are removed or placed. */
    static final int QUIET = 306;
}
