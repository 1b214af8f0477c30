/*
 * Holds one belt segment's single stack, together with the game time it arrived and the side it
 * entered from. put is how a new stack starts a trip: it resets the timer, syncs clients and
 * schedules a tick. step waits STEP ticks after arrival and then tries, in order, the next belt, a
 * container found by hopper logic, or dropping the stack as a loose item. While anything remains,
 * wake keeps rescheduling. The class also exposes the stack as a one-slot WorldlyContainer and
 * saves and syncs all three fields.
 */
package com.beldalio.cosyworks;

import com.beldalio.cosyworks.BeltBlock.Kind;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * One belt segment's contents: a single stack of up to {@value #BATCH} items.
 * <p>
 * The belt is a one-slot WorldlyContainer, so hoppers can feed and drain it; loose items are
 * picked up through the block's {@code entityInside}.
 */
public class BeltBlockEntity extends BlockEntity implements WorldlyContainer {
    /** Most items a belt carries at once. */
    public static final int BATCH = 16;

    /**
     * The same single-slot array is returned for every face.
     */
    private static final int[] SLOT = {0};

    private ItemStack stack = ItemStack.EMPTY;
    /**
     * Game time when the current stack arrived; step measures the STEP delay from here.
     */
    private long arrived;
    /** 3D data value of the side the current stack came in from; -1 when it has no side. */
    private int from = -1;

    public BeltBlockEntity(BlockPos pos, BlockState state) {
        super(CosyWorks.BELT_BE, pos, state);
    }

    public ItemStack stack() { return stack; }
    public long arrived() { return arrived; }

    /** Side the current stack entered from, or null. */
    public @Nullable Direction from() {
        // The stored int comes from get3DDataValue and is turned back into a Direction; -1 maps to
        // null.
        return from < 0 ? null : Direction.from3DDataValue(from);
    }

    /**
     * Replaces the stack outright without merging, so callers check that the belt is empty first.
     * The stack object is kept, not copied.
     */
    public void put(ItemStack s, @Nullable Direction side) {
        stack = s;
        // A block entity not yet in a level stores 0 as its arrival time.
        arrived = level == null ? 0 : level.getGameTime();
        from = side == null ? -1 : side.get3DDataValue();
        changed();
        wake(BeltBlock.STEP);
    }

    /**
     * Schedules only on the server, only while carrying something, and only if no tick is already
     * pending. A pending tick is therefore never moved earlier or later. The max(1, …) turns a
     * zero delay into one tick.
     */
    private void wake(int delay) {
        if (level instanceof ServerLevel server && !stack.isEmpty()
            && !server.getBlockTicks().hasScheduledTick(worldPosition, getBlockState().getBlock()))
            server.scheduleTick(worldPosition, getBlockState().getBlock(), Math.max(1, delay));
    }

    /**
     * setChanged marks the entity for saving. sendBlockUpdated makes the server send
     * getUpdatePacket so clients see the new stack.
     */
    private void changed() {
        setChanged();
        if (level != null && !level.isClientSide())
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    /** Takes up to BATCH items from a loose item entity; the rest stays on the ground. */
    public void take(ItemEntity item) {
        if (!stack.isEmpty()) return;
        ItemStack s = item.getItem();
        // split shrinks the entity's own stack. With 40 items, batch gets 16 and the entity stays
        // with 24; with 5, the entity is emptied and discarded.
        ItemStack batch = s.split(Math.min(BATCH, s.getCount()));
        if (s.isEmpty()) item.discard(); else item.setItem(s);
        put(batch, null);
    }

    public void step(ServerLevel level) {
        if (stack.isEmpty()) return;

        long waited = level.getGameTime() - arrived;
        // With STEP 8, arrived at 100 and now 103, waited is 3, so a tick is rescheduled 5 ticks
        // later and nothing moves.
        if (waited < BeltBlock.STEP) { wake((int) (BeltBlock.STEP - waited)); return; }

        BlockState state = getBlockState();
        BeltBlock belt = (BeltBlock) state.getBlock();
        Direction out = BeltBlock.out(state);
        BlockPos target = BeltBlock.target(state, worldPosition);
        BlockEntity next = level.getBlockEntity(target);
        boolean moved = false;

        if (next instanceof BeltBlockEntity nb) {
            // A ramp hands over as if from behind its facing.
            Direction side = out.getOpposite();
            if (belt.kind == Kind.RAMP)
                side = state.getValue(BeltBlock.FACING).getOpposite();
            if (nb.stack.isEmpty() && BeltBlock.acceptsFrom(nb.getBlockState(), side)) {
                // The receiver takes this exact stack object, so this belt must drop its reference
                // on the next line.
                nb.put(stack, side);
                stack = ItemStack.EMPTY;
                moved = true;
            }
        } else {
            // A target without a BeltBlockEntity may still hold a container. addItem inserts what
            // fits through the target's face toward this belt and returns the remainder. A partial
            // insert counts as moved, and the rest retries on a later step.
            Container c = HopperBlockEntity.getContainerAt(level, target);
            if (c != null) {
                int before = stack.getCount();
                stack = HopperBlockEntity.addItem(this, c, stack, out.getOpposite());
                moved = stack.getCount() != before;
            } else if (belt.kind != Kind.CHUTE && belt.kind != Kind.FILLER
                && level.getBlockState(target).getCollisionShape(level, target).isEmpty()) {
                // Off the end as a loose item; chutes and fillers never drop their stack.
                Vec3 at = Vec3.atCenterOf(worldPosition).add(Vec3.atLowerCornerOf(out.getUnitVec3i()).scale(0.6))
                    .add(0, belt.kind == Kind.RAMP ? 0.6 : -0.1, 0);
                // The drop point is 0.6 blocks past the centre toward out, then 0.6 higher for a
                // ramp (which delivers upward) or 0.1 lower otherwise. The item is pushed 0.08
                // horizontally along out with a small upward kick.
                ItemEntity e = new ItemEntity(level, at.x, at.y, at.z, stack,
                    out.getStepX() * 0.08, 0.05, out.getStepZ() * 0.08);
                // Uses the standard pickup delay before the item can be collected.
                e.setDefaultPickUpDelay();
                level.addFreshEntity(e);
                stack = ItemStack.EMPTY;
                moved = true;
            }
        }

        // A filler shows FULL while its stack could not move on.
        if (belt.kind == Kind.FILLER && state.getValue(BeltBlock.FULL) == moved)
            level.setBlock(worldPosition, state.setValue(BeltBlock.FULL, !moved), Block.UPDATE_CLIENTS);

        // For a filler, FULL above is only rewritten when it disagrees with this step's result.
        // Clients are only resynced when something actually left.
        if (moved) changed();
        // A blocked or partly moved stack retries every STEP ticks until it is gone.
        if (!stack.isEmpty()) wake(BeltBlock.STEP);
    }

    // ---- WorldlyContainer ------------------------------------------------------------------

    @Override public int getContainerSize() { return 1; }
    @Override public boolean isEmpty() { return stack.isEmpty(); }
    /**
     * Any slot index other than 0 reads as empty.
     */
    @Override public ItemStack getItem(int i) { return i == 0 ? stack : ItemStack.EMPTY; }

    @Override
    public ItemStack removeItem(int i, int count) {
        // Hoppers draw through here. With 16 items, removeItem(0, 1) returns 1 item and leaves 15
        // without touching the arrival time.
        if (i != 0 || stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack out = stack.split(count);
        changed();
        return out;
    }

    @Override
    public ItemStack removeItemNoUpdate(int i) {
        // Empties the slot without marking it changed or syncing clients.
        ItemStack out = stack;
        stack = ItemStack.EMPTY;
        return out;
    }

    @Override
    public void setItem(int i, ItemStack s) {
        // Writes to slots other than 0 are ignored.
        if (i != 0) return;
        boolean fresh = stack.isEmpty();
        stack = s;
        // An empty belt starts a fresh trip; a topped-up one keeps its timing.
        if (fresh) put(s, null); else { changed(); wake(BeltBlock.STEP); }
    }

    /**
     * Caps what hoppers and other inserters may put in the single slot at BATCH.
     */
    @Override public int getMaxStackSize() { return BATCH; }
    @Override public boolean stillValid(Player player) { return false; } // a belt has no menu

    @Override
    public void clearContent() { stack = ItemStack.EMPTY; }

    /**
     * Every face exposes slot 0.
     */
    @Override public int[] getSlotsForFace(Direction side) { return SLOT; }

    @Override
    public boolean canPlaceItemThroughFace(int i, ItemStack s, @Nullable Direction side) {
        // The && binds tighter than ||, so an empty belt accepts anything from an allowed side. A
        // carrying belt accepts only the same item with the same components while it holds fewer
        // than BATCH. For example, 10 matching items are accepted and 16 are refused.
        return BeltBlock.acceptsFrom(getBlockState(), side)
            && (stack.isEmpty() || ItemStack.isSameItemSameComponents(stack, s)
                && stack.getCount() < BATCH);
    }

    /**
     * Extraction is allowed through every face, including below.
     */
    @Override public boolean canTakeItemThroughFace(int i, ItemStack s, Direction side) { return true; }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null && !stack.isEmpty()) {
            // When the block is removed, its stack drops at the block centre instead of being
            // lost.
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
            stack = ItemStack.EMPTY;
        }
    }

    // ---- NBT + client sync -----------------------------------------------------------------

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // An absent Item key loads as empty, matching saveAdditional, which skips empty stacks.
        stack = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        arrived = input.getLongOr("Arrived", 0L);
        // A missing From key loads as -1, meaning no entry side.
        from = input.getIntOr("From", -1);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (!stack.isEmpty()) output.store("Item", ItemStack.CODEC, stack);
        output.putLong("Arrived", arrived);
        output.putInt("From", from);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag, so clients receive the same Item, Arrived and From
        // fields that are saved.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveCustomOnly(registries);
    }
}
