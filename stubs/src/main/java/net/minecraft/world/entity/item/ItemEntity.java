/* Plain stand-in for the game (not Minecraft): a dropped stack that falls, slides and can be carried by blocks it lies in. */
package net.minecraft.world.entity.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    public static final EntityType<ItemEntity> TYPE = net.minecraft.core.Registry.register(BuiltInRegistries.ENTITY_TYPE, "item",
            EntityType.Builder.<ItemEntity>of((t, l) -> new ItemEntity(l, 0, 0, 0, ItemStack.EMPTY), net.minecraft.world.entity.MobCategory.MISC)
                    .sized(0.25f, 0.25f).build(null));
    private ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(level, x, y, z, item, level.getRandom().nextDouble() * 0.2 - 0.1, 0.2, level.getRandom().nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item, double dx, double dy, double dz) {
        super(TYPE, level);
        this.item = item;
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder data) {}

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack item) { this.item = item; }

    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, v.y - 0.04, v.z);
        move(MoverType.SELF, getDeltaMovement());
        // Ground friction is fixed at 0.6 here, whatever block lies below; the game's item entity
        // takes the friction of that block instead.
        double f = onGround() ? 0.6 * 0.98 : 0.98;
        v = getDeltaMovement();
        setDeltaMovement(v.x * f, v.y * 0.98, v.z * f);
        applyEffectsFromBlocks();
        if (item.isEmpty()) discard();
    }

    /**
     * Only the stack is saved; the game's item entity also saves its age, health and pickup delay,
     * so one reloaded here starts with no delay.
     */
    @Override protected void addAdditionalSaveData(ValueOutput output) { output.store("Item", ItemStack.CODEC, item); }

    @Override protected void readAdditionalSaveData(ValueInput input) { item = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY); }
}
