/* Plain stand-in for the game (not Minecraft): the keys of the block sound sets blocks can name, and the sets themselves. */
package net.minecraft.world.level.block.sounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;

/**
 * The sets are built as the class loads, and get returns null for any key that set did not create.
 */
public final class BlockSoundSets {
    private BlockSoundSets() {}

    private static final ResourceKey<Registry<BlockSoundSet>> REGISTRY =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("block_sound_set"));
    private static final Map<ResourceKey<BlockSoundSet>, BlockSoundSet> SETS = new HashMap<>();

    public static final ResourceKey<BlockSoundSet> STONE = set("stone");
    public static final ResourceKey<BlockSoundSet> WOOD = set("wood");
    public static final ResourceKey<BlockSoundSet> METAL = set("metal");
    public static final ResourceKey<BlockSoundSet> WOOL = set("wool");

    /** The set behind a key: block.<name>.break and block.<name>.place. */
    public static BlockSoundSet get(ResourceKey<BlockSoundSet> key) { return SETS.get(key); }

    private static ResourceKey<BlockSoundSet> set(String name) {
        ResourceKey<BlockSoundSet> key = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name));
        SETS.put(key, new BlockSoundSet(sound("block." + name + ".break"), sound("block." + name + ".place")));
        return key;
    }

    private static SoundEvent sound(String name) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name));
    }
}
