/* Plain stand-in for the game (not Minecraft): what hurt an entity, by the entity that dealt it. */
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public class DamageSource {
    private final @Nullable Entity entity;

    public DamageSource(@Nullable Entity entity) { this.entity = entity; }

    public @Nullable Entity getEntity() { return entity; }
}
