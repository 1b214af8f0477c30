/* Plain stand-in for the game (not Minecraft): a rideable machine with synced hurt time, hurt direction and damage, knocked down by hits as the game's vehicles are. */
package net.minecraft.world.entity.vehicle;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class VehicleEntity extends Entity {
    private static final EntityDataAccessor<Integer> DATA_HURT = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_HURT_DIR = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DATA_DAMAGE = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.FLOAT);

    protected VehicleEntity(EntityType<?> type, Level level) { super(type, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder data) {
        data.define(DATA_HURT, 0);
        data.define(DATA_HURT_DIR, 1);
        data.define(DATA_DAMAGE, 0f);
    }

    protected abstract Item getDropItem();

    /** Each hit rocks it and adds to its damage; past 40, or at once for a creative player, it is killed and, but for a creative player, drops its item. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved()) return true;
        entityData.set(DATA_HURT_DIR, -getHurtDir());
        setHurtTime(10);
        setDamage(getDamage() + amount * 10f);
        boolean creative = source.getEntity() instanceof Player p && p.hasInfiniteMaterials();
        if (creative || getDamage() > 40f) {
            kill(level);
            if (!creative) Containers.dropItemStack(level, getX(), getY(), getZ(), new ItemStack(getDropItem()));
        }
        return true;
    }

    public int getHurtTime() { return entityData.get(DATA_HURT); }

    public void setHurtTime(int t) { entityData.set(DATA_HURT, t); }

    public int getHurtDir() { return entityData.get(DATA_HURT_DIR); }

    public float getDamage() { return entityData.get(DATA_DAMAGE); }

    public void setDamage(float d) { entityData.set(DATA_DAMAGE, d); }
}
