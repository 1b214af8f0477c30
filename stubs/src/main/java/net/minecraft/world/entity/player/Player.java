/* Plain stand-in for the game (not Minecraft): a player with an inventory, build rights by game mode, reach and received messages. */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.network.syncher.SynchedEntityData;

import org.jspecify.annotations.Nullable;

public abstract class Player extends LivingEntity {
    /** Every message this player was sent, as plain text. */
    public final List<String> chat = new ArrayList<>();
    private final Inventory inventory = new Inventory();
    private final String name;
    protected GameType gameMode = GameType.SURVIVAL;
    public @Nullable AbstractContainerMenu containerMenu;
    private int containerCounter;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder data) {}

    @Override protected void readAdditionalSaveData(ValueInput input) {}

    /**
     * Nothing is saved or read here, unlike the game's player, whose inventory and other state go
     * into its save data.
     */
    @Override protected void addAdditionalSaveData(ValueOutput output) {}

    @Override public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    /**
     * The off hand always gives an empty stack here; the game's player returns what its offhand
     * slot holds.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : ItemStack.EMPTY; }

    public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }

    public void sendSystemMessage(Component message) { chat.add(message.getString()); }

    /** Opens the provider's menu; the stand-in has no screen, so the menu is only kept and named in chat. */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        // The counter here only grows; the game's server player cycles its menu ids through
        // 1..100.
        containerMenu = provider.createMenu(++containerCounter, inventory, this);
        chat.add("[opened " + provider.getDisplayName().getString() + "]");
        return OptionalInt.of(containerCounter);
    }

    public GameType gameMode() { return gameMode; }

    public boolean mayBuild() { return gameMode == GameType.SURVIVAL || gameMode == GameType.CREATIVE; }

    public boolean hasInfiniteMaterials() { return gameMode == GameType.CREATIVE; }

    public boolean preventsBlockDrops() { return gameMode == GameType.CREATIVE; }

    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    /** A rider holding sneak gets off. */
    @Override
    public void rideTick() {
        if (isShiftKeyDown() && isPassenger()) {
            stopRiding();
            return;
        }
        super.rideTick();
    }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    public double blockInteractionRange() { return 4.5; }

    public double entityInteractionRange() { return 3; }

    @Override public boolean canBeCollidedWith(@Nullable Entity other) { return false; }

    @Override public boolean isPushable() { return !isSpectator(); }
}
