/* Plain stand-in for the game (not Minecraft): a rideable machine with synced hurt time, hurt direction and damage. */
package net.minecraft.world.entity.vehicle;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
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

    public int getHurtTime() { return entityData.get(DATA_HURT); }

    public void setHurtTime(int t) { entityData.set(DATA_HURT, t); }

    public int getHurtDir() { return entityData.get(DATA_HURT_DIR); }

    public float getDamage() { return entityData.get(DATA_DAMAGE); }

    public void setDamage(float d) { entityData.set(DATA_DAMAGE, d); }
}
