/* Plain stand-in for the game (not Minecraft): the server's level, ticking scheduled block ticks and entities (vehicles before their riders). */
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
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

    /** A player breaks a block: the block's own break step, then removal, then its item unless the player takes no drops. */
    public void destroyBlockBy(Player player, BlockPos pos) {
        BlockState state = getBlockState(pos);
        BlockState was = state.getBlock().playerWillDestroy(this, pos, state, player);
        if (!setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL)) return;
        Item item = was.getBlock().asItem();
        ItemStack drop = item == null ? ItemStack.EMPTY : new ItemStack(item);
        if (!player.preventsBlockDrops() && !drop.isEmpty())
            addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
        gameEvent(player, GameEvent.BLOCK_DESTROY, pos);
    }
}
