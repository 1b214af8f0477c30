/* Plain stand-in for the game (not Minecraft): who is asking for a block's shape (may be nobody). */
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public interface CollisionContext {
    @Nullable Entity getEntity();

    static CollisionContext empty() { return () -> null; }

    static CollisionContext of(Entity entity) { return () -> entity; }
}
