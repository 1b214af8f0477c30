/*
 * A one-cell cargo box or pallet that faces the placer, carries a load level from 0 to 4 and keeps
 * its stock in a CargoBlockEntity. Using it with a held item pours that stack into the slots. With
 * an empty hand, a box opens its menu and a pallet hands back one stack from its last filled slot.
 * Comparators read the block entity's fill, and side-aware container access is served by the same
 * block entity.
 */
package com.beldalio.cosyworks;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A cargo box or pallet: a facing block with a load level, backed by a
 * {@link CargoBlockEntity} that holds its stock.
 */
public class CargoBlock extends HorizontalDirectionalBlock implements EntityBlock, WorldlyContainerHolder {
    /**
     * Allowed values run from 0 to 4; the default state uses 0.
     */
    public static final IntegerProperty LOAD = IntegerProperty.create("load", 0, 4);

    /** Low shape of an empty pallet. */
    private static final VoxelShape PALLET = Block.box(0, 0, 0, 16, 3, 16);

    public final int size;
    /**
     * Chooses between box and pallet behaviour: the empty-pallet shape, the menu versus hand-out
     * on use, and the tare in Cargo.weigh.
     */
    public final boolean pallet;

    public CargoBlock(int size, boolean pallet, BlockBehaviour.Properties props) {
        super(props);
        this.size = size;
        this.pallet = pallet;
        // The default state starts empty and facing north until placement sets the facing.
        registerDefaultState(stateDefinition.any().setValue(LOAD, 0).setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<CargoBlock> codec() {
        return simpleCodec(p -> new CargoBlock(size, pallet, p));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or setting them on a state would fail.
        builder.add(FACING, LOAD);
    }

    /** Faces the player's horizontal direction. */
    @Override public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    /** An empty pallet is a low slab. Once there is cargo on it, full cube. */
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The low shape is used only while a pallet's LOAD is 0; boxes are always a full cube.
        return pallet && state.getValue(LOAD) == 0 ? PALLET : Shapes.block();
    }

    @Override protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        // The comparator signal comes from the block entity at pos, so it follows the stock rather
        // than LOAD.
        return AbstractContainerMenu.getRedstoneSignalFromBlockEntity(level.getBlockEntity(pos));
    }

    @Override public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CargoBlockEntity(pos, state);
    }

    @Override public WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        // Hands out the block entity itself as the WorldlyContainer, or null when pos holds no
        // CargoBlockEntity.
        return level.getBlockEntity(pos) instanceof CargoBlockEntity c ? c : null;
    }

    @Override protected InteractionResult useItemOn(
            ItemStack held, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Cargo block items are placed as usual; any other held item is loaded in.
        // An empty hand is passed on to useWithoutItem; a held cargo block passes, so it is
        // placed as an ordinary block.
        if (held.isEmpty()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (held.getItem() instanceof BlockItem bi && bi.getBlock() instanceof CargoBlock) return InteractionResult.PASS;
        // Only the server moves items; on the client the click still reports SUCCESS.
        if (level instanceof ServerLevel server && server.getBlockEntity(pos) instanceof CargoBlockEntity c) {
            int before = held.getCount();
            // Slots are tried in index order until the hand is empty: holding 40 with slot 0 at
            // 50/64 of the same item tops it up by 14, leaving 26, and the next empty slot takes
            // those 26.
            for (int i = 0; i < c.getContainerSize() && !held.isEmpty(); i++) {
                ItemStack s = c.getItem(i);
                // split takes all that is held, which empties the hand and ends the loop.
                if (s.isEmpty()) { c.setItem(i, held.split(held.getCount())); }
                else if (ItemStack.isSameItemSameComponents(s, held) && s.getCount() < s.getMaxStackSize()) {
                    int n = Math.min(held.getCount(), s.getMaxStackSize() - s.getCount());
                    s.grow(n); held.shrink(n);
                }
            }
            // An unchanged count means no slot took anything.
            if (held.getCount() == before) {
                // Nothing fit.
                Out.tell(player, "cargo_full");
                return InteractionResult.SUCCESS;
            }
            // Marks the block entity changed only when something was actually loaded.
            c.setChanged();
            server.playSound(null, pos, SoundEvents.BUNDLE_INSERT,
                    SoundSource.BLOCKS, 0.7f, 0.9f);
        }
        // Also returned on the client side and when pos holds no CargoBlockEntity.
        return InteractionResult.SUCCESS;
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                      Player player, BlockHitResult hit) {
        // On the client this does nothing but report SUCCESS.
        if (level instanceof ServerLevel server && server.getBlockEntity(pos) instanceof CargoBlockEntity c) {
            // An open box opens its menu; a pallet hands out its last filled
            // slot, one per click.
            if (!pallet) {
                player.openMenu(c);
            } else {
                // Searches from the highest slot down, so stacks come off in reverse of the order
                // loading fills them.
                for (int i = c.getContainerSize() - 1; i >= 0; i--) {
                    if (!c.getItem(i).isEmpty()) {
                        // removeItemNoUpdate does not mark the block entity changed, so setChanged
                        // follows it.
                        Out.give(player, c.removeItemNoUpdate(i), server, pos);
                        c.setChanged();
                        server.playSound(null, pos, SoundEvents.BUNDLE_REMOVE_ONE,
                                SoundSource.BLOCKS, 0.7f, 0.9f);
                        return InteractionResult.SUCCESS;
                    }
                }
                // Reached only when no slot holds anything.
                Out.tell(player, "cargo_empty");
            }
        }
        return InteractionResult.SUCCESS;
    }
}
