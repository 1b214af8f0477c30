/* Plain stand-in for the game (not Minecraft): a flat map-backed level (stone up to y 63) of block states, block entities and entities; sounds and events are recorded as lines. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Keeps the changed cells, block entities and entities in memory as a single level with no chunks
 * and no clients. Reads fall back to stone or air, setBlock keeps each cell's block entity in step
 * with its block, and entity and collision queries scan the whole entity list. Sounds and events
 * are only turned into lines in events for callers to inspect.
 */
public abstract class Level implements LevelAccessor {
    public static final int MIN_Y = -64, MAX_Y = 320, GROUND = 63;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    /** What happened since last read: sounds, game and level events. */
    public final List<String> events = new ArrayList<>();
    /**
     * Seeded with 0, so random draws repeat from run to run, unlike a real level's random.
     */
    private final RandomSource random = RandomSource.create(0);
    private final WorldBorder border = new WorldBorder();
    protected long gameTime;

    /**
     * This is always false, unlike a real level, which is either the client's copy or the server's
     * copy, so code behind a client-side check never runs here.
     */
    public boolean isClientSide() { return false; }

    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    @Override public RandomSource getRandom() { return random; }

    public WorldBorder getWorldBorder() { return border; }

    public long getGameTime() { return gameTime; }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= MIN_Y && pos.getY() < MAX_Y
                && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000;
    }

    /** No spawn protection here: only the world's bounds and border limit who may change a block. */
    public boolean mayInteract(Entity entity, BlockPos pos) {
        return isInWorldBounds(pos) && border.isWithinBounds(pos);
    }

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        // A cell that was never set gives stone at or below GROUND and air above it, where a real
        // level reads its loaded chunks instead.
        return s != null ? s : (pos.getY() <= GROUND ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    @Override public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public List<BlockPos> blockPositions() { return new ArrayList<>(blocks.keySet()); }

    public Collection<BlockEntity> getBlockEntities() { return new ArrayList<>(blockEntities.values()); }

    /** Sets the state; creates, keeps or removes the cell's block entity; then lets the neighbours reshape. */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        // Air above GROUND is dropped from the map because the fallback already gives air there;
        // at or below GROUND it must be stored, or stone would come back.
        if (state.isAir() && pos.getY() > GROUND) blocks.remove(pos);
        else blocks.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && old.getBlock() != state.getBlock()) {
            if ((flags & Block.UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS) == 0) be.preRemoveSideEffects(pos, old);
            removeBlockEntity(pos);
            be = null;
        }
        if (be != null) be.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity made = eb.newBlockEntity(pos, state);
            if (made != null) setBlockEntity(made);
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) state.updateNeighbourShapes(this, pos, flags & ~Block.UPDATE_NEIGHBORS);
        return true;
    }

    public void setBlockEntity(BlockEntity be) {
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** Neighbour-change notices: no block in this stand-in reacts to them. */
    public void updateNeighborsAt(BlockPos pos, Block block) {}

    /** Client and server share this one level, so there is nobody to send block changes to. */
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}

    public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The sound is only recorded as a line; no player hears it.
        events.add(String.format(Locale.ROOT, "sound %s at %.1f %.1f %.1f volume %.2f pitch %.2f", sound, x, y, z, volume, pitch));
    }

    public void gameEvent(@Nullable Entity by, GameEvent event, BlockPos pos) {
        gameEvent(by, event, Vec3.atCenterOf(pos));
    }

    public void gameEvent(@Nullable Entity by, GameEvent event, Vec3 at) {
        events.add(String.format(Locale.ROOT, "game event %s at %.1f %.1f %.1f", event, at.x, at.y, at.z));
    }

    public void levelEvent(@Nullable Player by, int type, BlockPos pos, int data) {
        events.add("level event " + type + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " data " + data);
    }

    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(entities);
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities())
            if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities())
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    /** The collision shapes of the blocks that reach into {@code box}, each moved to its cell. */
    public List<VoxelShape> getBlockCollisions(@Nullable Entity entity, AABB box) {
        CollisionContext ctx = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        List<VoxelShape> out = new ArrayList<>();
        BlockPos from = BlockPos.containing(box.minX - 1e-7, box.minY - 1e-7, box.minZ - 1e-7);
        BlockPos to = BlockPos.containing(box.maxX + 1e-7, box.maxY + 1e-7, box.maxZ + 1e-7);
        for (BlockPos p : BlockPos.betweenClosed(from, to)) {
            BlockState s = getBlockState(p);
            if (s.isAir()) continue;
            VoxelShape shape = s.getCollisionShape(this, p, ctx).move(p);
            for (AABB b : shape.toAabbs())
                if (b.intersects(box)) {
                    out.add(shape);
                    break;
                }
        }
        return out;
    }

    /** The boxes of the entities that {@code entity} bumps into inside {@code box}. */
    public List<VoxelShape> getEntityCollisions(@Nullable Entity entity, AABB box) {
        List<VoxelShape> out = new ArrayList<>();
        for (Entity e : getEntities(entity, box.inflate(1e-7)))
            if (entity == null ? e.canBeCollidedWith(null) : entity.canCollideWith(e))
                out.add(Shapes.create(e.getBoundingBox()));
        return out;
    }

    public boolean noCollision(@Nullable Entity entity, AABB box) {
        AABB inner = box.deflate(1e-7);
        for (VoxelShape s : getBlockCollisions(entity, inner))
            for (AABB b : s.toAabbs())
                if (b.intersects(inner)) return false;
        for (VoxelShape s : getEntityCollisions(entity, inner))
            if (s.bounds().intersects(inner)) return false;
        return true;
    }
}
