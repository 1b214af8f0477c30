/* Plain stand-in for the game (not Minecraft): the few built-in blocks (air, stone, the sixteen wools), registered under minecraft:. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.sounds.BlockSoundSets;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Each block is created and registered as the class loads, so bootstrap only has to run once
 * before the registry is read. Only these eighteen blocks exist here, so any other block is
 * unknown.
 */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new Block(props("air").noCollision()) {
        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return Shapes.empty();
        }
    });
    public static final Block STONE = register("stone", new Block(props("stone").mapColor(MapColor.STONE).strength(1.5f, 6f)));
    public static final Block WHITE_WOOL = wool(DyeColor.WHITE);
    public static final Block ORANGE_WOOL = wool(DyeColor.ORANGE);
    public static final Block MAGENTA_WOOL = wool(DyeColor.MAGENTA);
    public static final Block LIGHT_BLUE_WOOL = wool(DyeColor.LIGHT_BLUE);
    public static final Block YELLOW_WOOL = wool(DyeColor.YELLOW);
    public static final Block LIME_WOOL = wool(DyeColor.LIME);
    public static final Block PINK_WOOL = wool(DyeColor.PINK);
    public static final Block GRAY_WOOL = wool(DyeColor.GRAY);
    public static final Block LIGHT_GRAY_WOOL = wool(DyeColor.LIGHT_GRAY);
    public static final Block CYAN_WOOL = wool(DyeColor.CYAN);
    public static final Block PURPLE_WOOL = wool(DyeColor.PURPLE);
    public static final Block BLUE_WOOL = wool(DyeColor.BLUE);
    public static final Block BROWN_WOOL = wool(DyeColor.BROWN);
    public static final Block GREEN_WOOL = wool(DyeColor.GREEN);
    public static final Block RED_WOOL = wool(DyeColor.RED);
    public static final Block BLACK_WOOL = wool(DyeColor.BLACK);

    /** Loads the class, so every block above is in the registry. */
    public static void bootstrap() {}

    private static BlockBehaviour.Properties props(String name) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)));
    }

    private static Block wool(DyeColor c) {
        String name = c.getSerializedName() + "_wool";
        return register(name, new Block(props(name).mapColor(c.getMapColor()).strength(0.8f).sound(BlockSoundSets.WOOL)));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
