/* Plain stand-in for the game (not Minecraft): one server with one level (the overworld) and its players; saves and reloads the level as a tag. */
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

public class MinecraftServer {
    private ServerLevel overworld = new ServerLevel(this, new CompoundTag());
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel overworld() { return overworld; }

    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
        player.connection = new ServerGamePacketListenerImpl(player);
        overworld.addFreshEntity(player);
    }

    public void tickServer() {
        overworld.tick();
        for (ServerPlayer p : players) p.connection.tick();
    }

    /** The level as a tag: blocks, block entities, pending block ticks, entities other than players, saved data and time. */
    public CompoundTag save() {
        ServerLevel level = overworld;
        CompoundTag out = new CompoundTag();
        ListTag blocks = new ListTag();
        ListTag blockEntities = new ListTag();
        for (BlockPos p : level.blockPositions()) {
            CompoundTag b = new CompoundTag();
            b.putLong("Pos", p.asLong());
            b.putString("State", level.getBlockState(p).toString());
            blocks.add(b);
            BlockEntity be = level.getBlockEntity(p);
            if (be != null) blockEntities.add(be.saveWithFullMetadata(level.registryAccess()));
        }
        ListTag entities = new ListTag();
        for (Entity e : level.getAllEntities()) {
            // Players are left out of the tag, and reload clears them, whereas the game keeps each
            // player's data with the world.
            if (e instanceof ServerPlayer || e.isPassenger()) continue;
            TagValueOutput o = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
            o.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).toString());
            e.saveWithoutId(o);
            entities.add(o.buildResult());
        }
        out.put("Blocks", blocks);
        out.put("BlockEntities", blockEntities);
        ListTag ticks = new ListTag();
        level.getBlockTicks().forEachPending(level.getGameTime(), (pos, block, left) -> {
            CompoundTag t = new CompoundTag();
            t.putLong("Pos", pos.asLong());
            t.putString("Block", BuiltInRegistries.BLOCK.getKey(block).toString());
            t.putLong("Left", left);
            ticks.add(t);
        });
        out.put("Entities", entities);
        out.put("BlockTicks", ticks);
        out.put("Data", level.getDataStorage().save());
        out.putLong("Time", level.getGameTime());
        return out;
    }

    /** Replaces the level by a fresh one loaded from {@link #save()}'s tag; players must be added again. */
    public void reload(CompoundTag saved) {
        ServerLevel level = overworld = new ServerLevel(this, saved.getCompoundOrEmpty("Data"));
        level.setGameTime(saved.getLongOr("Time", 0));
        for (Tag t : saved.getListOrEmpty("Blocks")) {
            CompoundTag b = (CompoundTag) t;
            BlockState state = BlockState.parse(b.getStringOr("State", "minecraft:air"));
            level.setBlock(BlockPos.of(b.getLongOr("Pos", 0)), state, Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS);
        }
        for (Tag t : saved.getListOrEmpty("BlockEntities")) {
            CompoundTag c = (CompoundTag) t;
            BlockPos pos = new BlockPos(c.getIntOr("x", 0), c.getIntOr("y", 0), c.getIntOr("z", 0));
            BlockEntity be = BlockEntity.loadStatic(pos, level.getBlockState(pos), c, level.registryAccess());
            if (be != null) level.setBlockEntity(be);
        }
        for (Tag t : saved.getListOrEmpty("BlockTicks")) {
            CompoundTag c = (CompoundTag) t;
            level.scheduleTick(BlockPos.of(c.getLongOr("Pos", 0)),
                    BuiltInRegistries.BLOCK.getValue(Identifier.parse(c.getStringOr("Block", ""))), (int) c.getLongOr("Left", 0));
        }
        for (Tag t : saved.getListOrEmpty("Entities")) {
            CompoundTag c = (CompoundTag) t;
            Entity e = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(c.getStringOr("id", ""))).create(level, EntitySpawnReason.LOAD);
            if (e == null) continue;
            e.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), c));
            level.addFreshEntity(e);
        }
        players.clear();
    }
}
