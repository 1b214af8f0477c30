/*
 * Registers the mod's content with the game registries and collects its items for one creative
 * tab. The two entity types register as soon as the class loads. Everything else registers in
 * onInitialize, which fills the public static fields that other classes read, so those fields stay
 * null until it has run. Blocks go through block(), which also makes a matching block item through
 * item(). item() appends every item to TAB, so the tab lists items in registration order. Block
 * entity types are built only after the blocks they attach to exist.
 */
package com.beldalio.cosyworks;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.sounds.BlockSoundSet;
import net.minecraft.world.level.block.sounds.BlockSoundSets;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public class CosyWorks implements ModInitializer {

    public static final String MOD_ID = "cosyworks";
    /**
     * Filled only by item(), with one entry per registered item including each block item; the
     * tab's display callback reads it in insertion order.
     */
    public static final List<Item> TAB = new ArrayList<>();

    public static SoundEvent CRANE_MOTOR;
    public static SoundEvent HOOK_LATCH;
    public static SoundEvent CARGO_THUD;
    public static SoundEvent FORKLIFT_ENGINE;
    public static SoundEvent FORKLIFT_BEEP;
    public static SoundEvent FORKLIFT_HYDRAULIC;

    /**
     * One container block per dye colour, keyed by colour. Its values become the blocks the
     * shipping container block entity type accepts, and the orange entry is the tab icon.
     */
    public static final Map<DyeColor, ShippingContainerBlock> CONTAINERS =
            new EnumMap<>(DyeColor.class);

    public static Block PALLET;
    public static Block CARGO_BUNDLE;
    public static Block CONVEYOR;
    public static Block CONVEYOR_CORNER;
    public static Block CONVEYOR_RAMP;
    public static Block HOPPER_CHUTE;
    public static Block CONTAINER_FILLER;
    public static Block HARBOUR_BOARD;

    public static Block MAST;
    public static Block CAB;
    public static Block JIB;
    public static Block COUNTER_JIB;
    public static Block TROLLEY;
    public static Block HOOK;

    public static Item FORKLIFT_ITEM;

    public static BlockEntityType<ShippingContainerBlockEntity> CONTAINER_BE;
    public static BlockEntityType<CargoBlockEntity> CARGO_BE;
    public static BlockEntityType<BeltBlockEntity> BELT_BE;

    /**
     * Registered during class initialization rather than in onInitialize, so it exists as soon as
     * any code touches CosyWorks. It has a 1×1 hitbox, is tracked within 16 chunks, is synced
     * every tick and is fire immune.
     */
    public static final EntityType<TowerCraneEntity> TOWER_CRANE =
            Registry.register(BuiltInRegistries.ENTITY_TYPE,
                    ResourceKey.create(Registries.ENTITY_TYPE, id("tower_crane")),
                    EntityType.Builder.of(TowerCraneEntity::new, MobCategory.MISC)
                            .sized(1f, 1f)
                            .clientTrackingRange(16).updateInterval(1).fireImmune()
                            .build(ResourceKey.create(Registries.ENTITY_TYPE, id("tower_crane"))));

    /**
     * Registered statically like the crane, with a 1.4 wide, 2.2 tall hitbox and the builder's
     * default update interval.
     */
    public static final EntityType<ForkliftEntity> FORKLIFT =
            Registry.register(BuiltInRegistries.ENTITY_TYPE,
                    ResourceKey.create(Registries.ENTITY_TYPE, id("forklift")),
                    EntityType.Builder.of(ForkliftEntity::new, MobCategory.MISC)
                            .sized(1.4f, 2.2f).clientTrackingRange(10)
                            .build(ResourceKey.create(Registries.ENTITY_TYPE, id("forklift"))));

    @Override
    public void onInitialize() {
        // Each sound is registered under an id equal to its event name in this mod's namespace,
        // e.g. cosyworks:entity.crane.motor.
        CRANE_MOTOR = sound("entity.crane.motor");
        HOOK_LATCH = sound("entity.crane.latch");
        CARGO_THUD = sound("block.cargo.thud");
        FORKLIFT_ENGINE = sound("entity.forklift.engine");
        FORKLIFT_BEEP = sound("entity.forklift.beep");
        FORKLIFT_HYDRAULIC = sound("entity.forklift.hydraulic");

        // All crane parts share one block class, told apart by Part, which is the value
        // CraneAssembler matches on; only the counter-jib is grey.
        MAST = block("crane_mast_section", p -> new CranePartBlock(CranePartBlock.Part.MAST, p),
                metal(MapColor.COLOR_YELLOW).noOcclusion());
        CAB = block("crane_cab", p -> new CranePartBlock(CranePartBlock.Part.CAB, p),
                metal(MapColor.COLOR_YELLOW).noOcclusion());
        JIB = block("crane_jib_section", p -> new CranePartBlock(CranePartBlock.Part.JIB, p),
                metal(MapColor.COLOR_YELLOW).noOcclusion());
        COUNTER_JIB = block("crane_counter_jib", p -> new CranePartBlock(CranePartBlock.Part.COUNTER_JIB, p),
                metal(MapColor.COLOR_GRAY).noOcclusion());
        TROLLEY = block("crane_trolley", p -> new CranePartBlock(CranePartBlock.Part.TROLLEY, p),
                metal(MapColor.COLOR_YELLOW).noOcclusion());
        HOOK = block("crane_hook", p -> new CranePartBlock(CranePartBlock.Part.HOOK, p),
                metal(MapColor.COLOR_YELLOW).noOcclusion());

        // The block name comes from the colour's serialized name and the map colour from the
        // vanilla wool of that colour. strength(3, 6) replaces metal()'s 2.5, and pistons cannot
        // move the block.
        for (DyeColor c : DyeColor.values()) {
            // The cast holds because this factory builds a ShippingContainerBlock.
            CONTAINERS.put(c, (ShippingContainerBlock) block("container_" + c.getSerializedName(),
                    p -> new ShippingContainerBlock(c, p),
                    metal(wool(c)).strength(3F, 6F).pushReaction(PushReaction.IMMOVEABLE)));
        }

        // Pallet and bundle use the same block class with different constructor arguments, and
        // both refuse piston pushes.
        PALLET = block("pallet", p -> new CargoBlock(4, true, p),
                props(MapColor.WOOD, 1.5f, BlockSoundSets.WOOD).noOcclusion()
                        .pushReaction(PushReaction.IMMOVEABLE));
        CARGO_BUNDLE = block("cargo_bundle", p -> new CargoBlock(9, false, p),
                props(MapColor.COLOR_BROWN, 1.5f, BlockSoundSets.WOOD).noOcclusion()
                        .pushReaction(PushReaction.IMMOVEABLE));

        CONVEYOR = block("conveyor", p -> new BeltBlock(BeltBlock.Kind.CONVEYOR, p),
                metal(MapColor.COLOR_GRAY).strength(1.5f).noOcclusion());
        CONVEYOR_CORNER = block("conveyor_corner", p -> new BeltBlock(BeltBlock.Kind.CORNER, p),
                metal(MapColor.COLOR_GRAY).strength(1.5f).noOcclusion());
        CONVEYOR_RAMP = block("conveyor_ramp", p -> new BeltBlock(BeltBlock.Kind.RAMP, p),
                metal(MapColor.COLOR_GRAY).strength(1.5f).noOcclusion());
        HOPPER_CHUTE = block("hopper_chute", p -> new BeltBlock(BeltBlock.Kind.CHUTE, p),
                metal(MapColor.COLOR_GRAY).strength(2f).noOcclusion());
        // The filler gives light level 4 while its FULL state property is true and 0 otherwise;
        // unlike the other belt kinds it does not set noOcclusion.
        CONTAINER_FILLER = block("container_filler", p -> new BeltBlock(BeltBlock.Kind.FILLER, p),
                metal(MapColor.COLOR_GRAY).strength(2f)
                        .lightLevel(s -> s.getValue(BeltBlock.FULL) ? 4 : 0));

        HARBOUR_BOARD = block("harbour_master_board", HarbourBoardBlock::new,
                props(MapColor.WOOD, 1.5f, BlockSoundSets.WOOD).noOcclusion());

        // Not a block item, so it goes through item() directly; its stacks hold one.
        FORKLIFT_ITEM = item("forklift", p -> new ForkliftItem(p.stacksTo(1)));

        // Block entity types must come after every block they reference, since their sets are
        // built from static fields that are null before their block() call, and Set.of and
        // Set.copyOf reject nulls.
        CONTAINER_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                id("shipping_container"), new BlockEntityType<>(ShippingContainerBlockEntity::new,
                        Set.copyOf(CONTAINERS.values())));
        CARGO_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("cargo"),
                new BlockEntityType<>(CargoBlockEntity::new, Set.of(PALLET, CARGO_BUNDLE)));
        BELT_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("belt"),
                new BlockEntityType<>(BeltBlockEntity::new, Set.of(
                        CONVEYOR, CONVEYOR_CORNER, CONVEYOR_RAMP, HOPPER_CHUTE, CONTAINER_FILLER)));

        // The payload is registered for client-to-server play only, and each one received goes
        // with the sending player to WorksPayload.handle.
        PayloadTypeRegistry.serverboundPlay().register(WorksPayload.TYPE, WorksPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(WorksPayload.TYPE,
                (payload, context) -> WorksPayload.handle(context.player(), payload));

        ResourceKey<CreativeModeTab> tab = ResourceKey.create(Registries.CREATIVE_MODE_TAB, id("works"));
        // The icon supplier and display callback run lazily, so they read CONTAINERS and TAB when
        // the tab is shown, after all registration above.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, tab, FabricCreativeModeTab.builder()
                .title(Component.translatable("itemGroup.cosyworks.works"))
                .icon(() -> new ItemStack(CONTAINERS.get(DyeColor.ORANGE)))
                .displayItems((params, output) -> TAB.forEach(i -> output.accept(new ItemStack(i))))
                .build());
    }

    /**
     * Looks up minecraft:<colour>_wool in the block registry and borrows its default map colour,
     * e.g. ORANGE reads minecraft:orange_wool.
     */
    private static MapColor wool(DyeColor d) {
        return BuiltInRegistries.BLOCK.getValue(
                Identifier.withDefaultNamespace(d.getName() + "_wool")).defaultMapColor();
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    private static SoundEvent sound(String name) {
        Identifier id = id(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    /**
     * Base properties for every block here. Callers chain further settings, and a later strength()
     * call overrides the one set here.
     */
    private static BlockBehaviour.Properties props(MapColor colour, float strength, ResourceKey<BlockSoundSet> sound) {
        return BlockBehaviour.Properties.of()
                .mapColor(colour).strength(strength).sound(sound);
    }

    /**
     * Metal sound with strength 2.5, which strength(float) applies to both hardness and blast
     * resistance.
     */
    private static BlockBehaviour.Properties metal(MapColor colour) {
        return props(colour, 2.5f, BlockSoundSets.METAL);
    }

    private static Item item(String name, Function<Item.Properties, Item> factory) {
        // The key is set on the properties before the factory runs, so the item is constructed
        // already carrying its registry id.
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id(name));
        Item item = Registry.register(BuiltInRegistries.ITEM, key,
                factory.apply(new Item.Properties().setId(key)));
        TAB.add(item);
        return item;
    }

    private static Block block(String name, Function<BlockBehaviour.Properties, Block> factory,
                               BlockBehaviour.Properties props) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, id(name));
        // The block key is set on the properties before construction, for the same reason as in
        // item().
        Block block = Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(props.setId(key)));
        // Every block gets a same-named block item whose description reuses the block's
        // translation key. registerBlocks then records the block-to-item mapping in Item.BY_BLOCK.
        Item item = item(name, p -> new BlockItem(block, p.useBlockDescriptionPrefix()));
        ((BlockItem) item).registerBlocks(Item.BY_BLOCK, item);
        return block;
    }
}
