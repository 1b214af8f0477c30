/* Plain stand-in for the game (not Minecraft): what every block can do, with plain defaults, and its build settings. */
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.sounds.BlockSoundSet;
import net.minecraft.world.level.block.sounds.BlockSoundSets;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Properties.strength stores the explosion resistance exactly as given, while the game's builder
 * raises a negative resistance to zero.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public MapColor defaultMapColor() { return properties.mapColor; }

    public float getExplosionResistance() { return properties.explosionResistance; }

    /** {@code block.<namespace>.<path>}, from the id set on the properties. */
    public String getDescriptionId() {
        ResourceKey<Block> id = properties.id;
        // When no id was set this gives block.unnamed, whereas the game's block needs its id while
        // it is being constructed and fails without one.
        return id == null ? "block.unnamed" : "block." + id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
    }

    /** The outline, in block-local units. */
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.block();
    }

    /** What entities bump into: the outline, unless the block has no collision. */
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.hasCollision ? getShape(state, level, pos, ctx) : Shapes.empty();
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** The state to keep at {@code pos} after the neighbour on side {@code dir} became {@code neighbourState}. */
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction dir, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return state;
    }

    /** A scheduled tick has come due. */
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    /** An entity's box overlaps this block. */
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effects, boolean isPrecise) {}

    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }

    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) { return 0; }

    /** Walkers and fliers may pass where the collision shape is less than a full block; swimmers need water (there is none). */
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // A null level is passed where the game passes an empty block getter, so a collision shape
        // that reads the level cannot be computed here.
        return type != PathComputationType.WATER
                && !getCollisionShape(state, null, BlockPos.ZERO, CollisionContext.empty()).toAabbs().equals(Shapes.block().toAabbs());
    }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        float destroyTime;
        float explosionResistance;
        ResourceKey<BlockSoundSet> sound = BlockSoundSets.STONE;
        boolean canOcclude = true;
        boolean hasCollision = true;
        PushReaction pushReaction = PushReaction.NORMAL;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        @Nullable ResourceKey<Block> id;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor colour) { mapColor = colour; return this; }

        public Properties strength(float both) { return strength(both, both); }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties sound(ResourceKey<BlockSoundSet> sound) { this.sound = sound; return this; }

        public Properties noOcclusion() { canOcclude = false; return this; }

        public Properties noCollision() { hasCollision = false; canOcclude = false; return this; }

        public Properties pushReaction(PushReaction reaction) { pushReaction = reaction; return this; }

        public Properties lightLevel(ToIntFunction<BlockState> light) { lightEmission = light; return this; }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
    }
}
