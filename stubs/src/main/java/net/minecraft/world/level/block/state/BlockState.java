/* Plain stand-in for the game (not Minecraft): one block with one set of property values; forwards to its block. */
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The codec saves a state as one string and reads it back through parse, and toString prints the
 * bare registry id. The game saves a compound with Name and Properties and prints the block as
 * Block{id}.
 */
public final class BlockState {
    /** Saved as its text form, e.g. {@code cosyworks:conveyor[facing=north,full=false,mirrored=false]}. */
    public static final Codec<BlockState> CODEC = Codec.STRING.xmap(BlockState::parse, BlockState::toString);

    private final Block owner;
    private final Map<Property<?>, Object> values;

    public BlockState(Block owner, Map<Property<?>, Object> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() { return owner; }

    public boolean is(Block block) { return owner == block; }

    public boolean isAir() { return owner == Blocks.AIR; }

    /** Only air gives way to a placed block here (there are no plants or fluids). */
    public boolean canBeReplaced() { return isAir(); }

    /**
     * The placement context is ignored here, whereas the game asks the block, which may look at
     * the held item and the clicked spot.
     */
    public boolean canBeReplaced(BlockPlaceContext ctx) { return isAir(); }

    public FluidState getFluidState() { return FluidState.EMPTY; }

    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> p) {
        Object v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return (T) v;
    }

    public <T, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner);
        Map<Property<?>, Object> next = new HashMap<>(values);
        next.put(p, value);
        return owner.getStateDefinition().get(next);
    }

    // --- read back from the block's properties -------------------------------------------

    public int getLightEmission() { return owner.properties.lightEmission.applyAsInt(this); }

    public PushReaction getPistonPushReaction() { return owner.properties.pushReaction; }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties.destroyTime; }

    public boolean canOcclude() { return owner.properties.canOcclude; }

    // --- forwarded to the block -------------------------------------------------------------

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getShape(this, level, pos, ctx); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return owner.getCollisionShape(this, level, pos, ctx);
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction dir,
                                  BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return owner.updateShape(this, level, ticks, pos, dir, neighbourPos, neighbourState, random);
    }

    /** Tells the six neighbours that this state now stands at {@code pos}; each may change its own state (or vanish). */
    public void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags) {
        // Each new state is simply set, sides are visited in Direction.values() order, and no
        // update depth limit is kept. The game routes this through the level and breaks a
        // neighbour whose new state is air, with its drops unless drops are suppressed.
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            BlockState old = level.getBlockState(n);
            BlockState now = old.updateShape(level, level, n, d.getOpposite(), pos, this, level.getRandom());
            if (now != old) level.setBlock(n, now, flags & ~Block.UPDATE_SUPPRESS_DROPS);
        }
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }

    public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean precise) {
        owner.entityInside(this, level, pos, entity, effects, precise);
    }

    public boolean hasAnalogOutputSignal() { return owner.hasAnalogOutputSignal(this); }

    public int getAnalogOutputSignal(Level level, BlockPos pos, Direction direction) {
        return owner.getAnalogOutputSignal(this, level, pos, direction);
    }

    public boolean isPathfindable(PathComputationType type) { return owner.isPathfindable(this, type); }

    // --- text form ----------------------------------------------------------------------------

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String toString() {
        String name = String.valueOf(BuiltInRegistries.BLOCK.getKey(owner));
        if (values.isEmpty()) return name;
        StringJoiner j = new StringJoiner(",", name + "[", "]");
        for (Property p : owner.getStateDefinition().getProperties()) j.add(p.getName() + "=" + p.getName(values.get(p)));
        return j.toString();
    }

    /** Reads the text form back; unknown blocks read as air and unknown properties are ignored. */
    public static BlockState parse(String text) {
        int open = text.indexOf('[');
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(open < 0 ? text : text.substring(0, open)));
        if (block == null) return Blocks.AIR.defaultBlockState();
        BlockState s = block.defaultBlockState();
        if (open < 0) return s;
        for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
            String[] kv = pair.split("=", 2);
            Property<?> p = block.getStateDefinition().getProperty(kv[0]);
            if (p != null && kv.length == 2) s = with(s, p, kv[1]);
        }
        return s;
    }

    private static <T> BlockState with(BlockState s, Property<T> p, String value) {
        return p.getValue(value).map(v -> s.setValue(p, v)).orElse(s);
    }
}
