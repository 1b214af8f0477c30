/* Plain stand-in for the game (not Minecraft): the server's level, ticking scheduled block ticks and entities (vehicles before their riders). */
package net.minecraft.server.level;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.ticks.LevelTicks;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final LevelTicks<Block> blockTicks = new LevelTicks<>();

    public ServerLevel(MinecraftServer server, CompoundTag savedData) {
        this.server = server;
        this.dataStorage = new DimensionDataStorage(savedData);
    }

    public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public LevelTicks<Block> getBlockTicks() { return blockTicks; }

    @Override public void scheduleTick(BlockPos pos, Block block, int delay) { blockTicks.schedule(pos, block, gameTime + delay); }

    public void setGameTime(long time) { gameTime = time; }

    public void tick() {
        gameTime++;
        blockTicks.tick(gameTime, (pos, block) -> {
            BlockState state = getBlockState(pos);
            if (state.getBlock() == block) state.tick(this, pos, getRandom());
        });
        for (Entity e : getAllEntities()) {
            if (e.isRemoved() || e.isPassenger()) continue;
            e.tick();
            tickPassengers(e);
        }
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity p : vehicle.getPassengers()) {
            if (p.isRemoved() || p.getVehicle() != vehicle) continue;
            p.rideTick();
            tickPassengers(p);
        }
    }

    /** A player breaks a block: the block's own break step, then removal, then its loot unless the player takes no drops. */
    public void destroyBlockBy(Player player, BlockPos pos) {
        BlockState state = getBlockState(pos);
        BlockState was = state.getBlock().playerWillDestroy(this, pos, state, player);
        if (!setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL)) return;
        if (!player.preventsBlockDrops())
            for (ItemStack drop : drops(was.getBlock()))
                addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
        gameEvent(player, GameEvent.BLOCK_DESTROY, pos);
    }

    /** What the block's loot table (data/<ns>/loot_table/blocks/<name>.json) names: each roll of a pool, one of its item entries; no table, no drop. */
    private List<ItemStack> drops(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        List<ItemStack> out = new ArrayList<>();
        InputStream in = ServerLevel.class.getClassLoader()
                .getResourceAsStream("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json");
        if (in == null) return out;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (JsonElement pool : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("pools")) {
                JsonArray entries = pool.getAsJsonObject().getAsJsonArray("entries");
                // Here rolls must be a plain number, and each roll picks an entry with equal
                // chance; the game also takes ranged rolls, entry weights, conditions, functions
                // and bonus rolls.
                for (int i = pool.getAsJsonObject().get("rolls").getAsInt(); i > 0; i--) {
                    String name = entries.get(getRandom().nextInt(entries.size())).getAsJsonObject().get("name").getAsString();
                    out.add(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(name))));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }
}
